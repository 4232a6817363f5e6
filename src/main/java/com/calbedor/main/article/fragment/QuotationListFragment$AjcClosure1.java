/*
 * An AspectJ around-closure for QuotationListFragment.onCreateView: run casts the five captured
 * state entries to the fragment, inflater, container, saved state and join point, and calls
 * onCreateView_aroundBody0 with them.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuotationListFragment$AjcClosure1 extends AroundClosure {
    public QuotationListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return QuotationListFragment.onCreateView_aroundBody0((QuotationListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
