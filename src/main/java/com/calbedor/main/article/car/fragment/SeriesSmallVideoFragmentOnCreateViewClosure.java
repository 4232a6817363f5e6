/*
 * Runs the body of SeriesSmallVideoFragment's onCreateView for an AspectJ around advice. The
 * closure keeps the call's state array, and run unpacks that array and passes it to
 * onCreateViewBody.
 */
package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("ALL")
public class SeriesSmallVideoFragmentOnCreateViewClosure extends AroundClosure {
    public SeriesSmallVideoFragmentOnCreateViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SeriesSmallVideoFragment fragment;
        // The casts expect the slots in the order fragment, inflater, container, saved state, join
        // point. Packing them in any other order throws a ClassCastException.
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        fragment = (SeriesSmallVideoFragment) state[0];
        return SeriesSmallVideoFragment.onCreateViewBody(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
