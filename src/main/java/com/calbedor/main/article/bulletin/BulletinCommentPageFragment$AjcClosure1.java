/*
 * Stores the arguments of an intercepted onCreateView call. When the around advice proceeds, it
 * passes them to the fragment's static original body and returns that body's result.
 */
package com.calbedor.main.article.bulletin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that invokes the woven onCreateView body.
 */
public class BulletinCommentPageFragment$AjcClosure1 extends AroundClosure {

	public BulletinCommentPageFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// Uses the state captured in the constructor and ignores the args passed to run; slots 0
		// to 4 must hold the fragment, inflater, container, bundle and join point in that order,
		// or the casts fail.
		Object[] state = this.state;
		BulletinCommentPageFragment fragment = (BulletinCommentPageFragment) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint thisJoinPoint = (JoinPoint) state[4];
		return BulletinCommentPageFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, thisJoinPoint);
	}
}
