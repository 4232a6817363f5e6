/*
 * AspectJ around-closure whose run method ignores its argument and unpacks the state saved at
 * construction to call AbsListFragment.onCreateView_aroundBody0.
 */
package com.calbedor.main.article.fragment.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbsListFragment$AjcClosure1 extends AroundClosure {
    public AbsListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots 0 to 4 hold the fragment, inflater, container, Bundle and join point, in the
        // target's parameter order.
        Object[] state = this.state;
        return AbsListFragment.onCreateView_aroundBody0((AbsListFragment) state[0],
                (LayoutInflater) state[1],
                (ViewGroup) state[2],
                (Bundle) state[3],
                (JoinPoint) state[4]);
    }
}
