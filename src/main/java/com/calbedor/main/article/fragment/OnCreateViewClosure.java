/*
 * Carries the fragment, inflater, container, saved state and join point in its state array, so the
 * around advice can invoke onCreateViewBody.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {
	public OnCreateViewClosure(Object[] args) {
		super(args);
	}

	/**
	 * The args parameter is ignored; the casts must match the index order of the array built in
	 * onCreateView.
	 */
	public Object run(Object[] args) {
		Object[] state = ((Object[]) this.state);
		ArticleHomeVideoAdFragment fragment = (ArticleHomeVideoAdFragment) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint joinPoint = (JoinPoint) state[4];
		return ArticleHomeVideoAdFragment
				.onCreateViewBody(fragment, inflater, container, savedInstanceState,
						joinPoint);
	}
}
