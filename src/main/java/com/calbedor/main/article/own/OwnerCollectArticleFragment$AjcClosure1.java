/*
 * Wraps one onCreateView call for AspectJ around advice: run casts the five stored state entries,
 * in order, to fragment, inflater, container, bundle and join point, and returns the view built by
 * onCreateView_aroundBody0.
 */
package com.calbedor.main.article.own;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnerCollectArticleFragment$AjcClosure1 extends AroundClosure {
    public OwnerCollectArticleFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        android.view.View result = OwnerCollectArticleFragment.onCreateView_aroundBody0((OwnerCollectArticleFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        return
                result;
    }
}
