/*
 * Unpacks the five values held in the closure state (fragment, inflater, container, saved state
 * and join point) and passes them to the fragment's static onCreateView_aroundBody0, which runs
 * the fragment's view-creation body when the advice proceeds.
 */
package com.calbedor.main.article.video.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure for onCreateView
public class LiveVideoSubListFragment$AjcClosure1 extends AroundClosure {
	public LiveVideoSubListFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// The slots are read in the order the array was filled when the closure was built, and
		// each cast depends on that order; a swapped slot fails with ClassCastException.
		Object[] state = super.state;
		LiveVideoSubListFragment fragment = (LiveVideoSubListFragment) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint joinPoint = (JoinPoint) state[4];
		return LiveVideoSubListFragment.onCreateView_aroundBody0(fragment, inflater, container,
				savedInstanceState, joinPoint);
	}
}
