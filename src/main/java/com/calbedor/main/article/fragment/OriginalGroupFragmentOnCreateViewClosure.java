/*
 * AspectJ closure for OriginalGroupFragment's view creation: it holds the fragment, inflater,
 * container, saved state and join point, and run calls onCreateViewBody with them and returns the
 * view.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OriginalGroupFragmentOnCreateViewClosure extends AroundClosure {
    public OriginalGroupFragmentOnCreateViewClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        // uses the state captured at construction, not the proceed arguments
        return ((OriginalGroupFragment) state[0]).onCreateViewBody((LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
