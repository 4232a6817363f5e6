/*
 * An AspectJ around-closure for OriginalSubListFragment.onCreateView: run casts the five entries
 * of the captured state array to the fragment, inflater, container, saved state and join point,
 * and passes them to onCreateView_aroundBody0.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OriginalSubListFragment$AjcClosure1 extends AroundClosure {
    public OriginalSubListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return OriginalSubListFragment.onCreateView_aroundBody0((OriginalSubListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
