/*
 * Holds the arguments of an intercepted ArticleCommentListFragment.onCreateView call as an AspectJ
 * AroundClosure. When run, it casts the stored state array back to fragment, inflater, container,
 * bundle and join point, in that index order, and calls the fragment's onCreateView_aroundBody0
 * with them.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArticleCommentListFragment$AjcClosure1 extends AroundClosure {
	
	public ArticleCommentListFragment$AjcClosure1(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		Object[] state = null;
		state = (Object[]) super.state;
		return ArticleCommentListFragment.onCreateView_aroundBody0(
				(ArticleCommentListFragment) state[0],
				(LayoutInflater) state[1],
				(ViewGroup) state[2],
				(Bundle) state[3],
				(JoinPoint) state[4]);
	}

}
