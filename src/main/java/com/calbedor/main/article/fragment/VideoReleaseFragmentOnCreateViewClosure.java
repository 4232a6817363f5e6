/*
 * Lets around advice on VideoReleaseFragment's view creation proceed into the real body, which is
 * a static method taking the fragment as its first argument.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the onCreateView arguments. run ignores args and forwards the saved state to
 * onCreateViewAroundBody.
 */
public class VideoReleaseFragmentOnCreateViewClosure extends AroundClosure {

    /**
     * The position order is fixed by the casts in run: fragment, inflater, container, bundle, join
     * point.
     */
    public VideoReleaseFragmentOnCreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // A value of the wrong type at any index throws ClassCastException here, not when the
        // closure is built.
        return VideoReleaseFragment.onCreateViewAroundBody((VideoReleaseFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
