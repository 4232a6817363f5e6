/*
 * Lets around advice on TopicGroupFragment's view creation continue into the real body: run calls
 * the fragment's onCreateViewBody with the values saved in state.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicGroupFragmentOnCreateViewClosure extends AroundClosure {
	/**
	 * The array must hold the fragment, inflater, container, bundle and join point at indices 0 to
	 * 4; a wrong type there throws ClassCastException only when run is called.
	 */
	public TopicGroupFragmentOnCreateViewClosure(Object[] args) {
		super(args);
	}

	/**
	 * Rebuilds the onCreateView arguments from state by fixed index. The args parameter is not
	 * used.
	 */
	public Object run(Object[] args) {
		Object[] state = this.state;
		TopicGroupFragment fragment = (TopicGroupFragment) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint point = (JoinPoint) state[4];
		return fragment.onCreateViewBody(inflater, container, savedInstanceState, point);
	}
}
