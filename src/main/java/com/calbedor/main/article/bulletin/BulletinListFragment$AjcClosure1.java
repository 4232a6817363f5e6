/*
 * Wraps the arguments captured in BulletinListFragment.onCreateView so that run can later call
 * onCreateView_aroundBody0 with them and return the view it builds.
 */
package com.calbedor.main.article.bulletin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BulletinListFragment$AjcClosure1 extends AroundClosure {
    public BulletinListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The casts rely on the array order set in onCreateView: fragment, inflater, container,
        // bundle, join point.
        return BulletinListFragment.onCreateView_aroundBody0((BulletinListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
