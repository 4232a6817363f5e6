/*
 * Keeps the fragment, inflater, container, saved state and join point in its state array, and when
 * the around advice runs it, passes them in that order to
 * SmallVideoSubjectFragment.onCreateViewAroundBody.
 */
package com.calbedor.main.article.smallvideo.subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoSubjectFragment$AjcClosure1 extends AroundClosure {
    public SmallVideoSubjectFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = super.state;
        return SmallVideoSubjectFragment.onCreateViewAroundBody((SmallVideoSubjectFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
