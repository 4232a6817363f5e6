/*
 * Holds the arguments captured for BulletinPageFragment's onCreateView, and run passes them to its
 * onCreateView_aroundBody0 to return the view.
 */
package com.calbedor.main.article.bulletin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BulletinPageFragment$AjcClosure1 extends AroundClosure {
    public BulletinPageFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The casts expect state in the order fragment, inflater, container, bundle, join point.
        return BulletinPageFragment.onCreateView_aroundBody0((BulletinPageFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
