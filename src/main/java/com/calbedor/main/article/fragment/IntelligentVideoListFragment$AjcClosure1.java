/*
 * Holds the captured onCreateView arguments so the AspectJ around advice can resume
 * IntelligentVideoListFragment's own view creation; run unpacks the five-slot state array in fixed
 * order and forwards it.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntelligentVideoListFragment$AjcClosure1 extends AroundClosure {
    public IntelligentVideoListFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return IntelligentVideoListFragment.onCreateView_aroundBody0((IntelligentVideoListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
