/*
 * Lets the AHUIInjector run onCreateView's body: the state array packed in onCreateView is
 * unpacked on run and passed to onCreateViewBody, whose view is returned.
 */
package com.calbedor.main.article.car.fragment;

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
	 * The args parameter is ignored; only the stored state array is read.
	 */
	public Object run(Object[] args) {
		Object[] state = this.state;
		ArticleCarListFragment fragment = (ArticleCarListFragment)state[0];
		LayoutInflater inflater = (LayoutInflater) state[1];
		ViewGroup container = (ViewGroup) state[2];
		Bundle savedInstanceState = (Bundle) state[3];

		return fragment.onCreateViewBody(inflater, container, savedInstanceState, (JoinPoint) state[4]);
	}
}
