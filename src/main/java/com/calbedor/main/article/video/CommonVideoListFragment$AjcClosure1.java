/*
 * Around-advice closure for CommonVideoListFragment.onCreateView. run unpacks the fragment,
 * inflater, container, saved state and join point from the state array in that fixed order, then
 * returns the result of onCreateView_aroundBody0 called with them.
 */
package com.calbedor.main.article.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonVideoListFragment$AjcClosure1 extends AroundClosure {
	public CommonVideoListFragment$AjcClosure1(Object args[]) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		CommonVideoListFragment ajc$this = (CommonVideoListFragment) state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];
		JoinPoint thisJoinPoint = (JoinPoint) state[4];
		return CommonVideoListFragment.onCreateView_aroundBody0(ajc$this, inflater, container, savedInstanceState, thisJoinPoint);
	}
}
