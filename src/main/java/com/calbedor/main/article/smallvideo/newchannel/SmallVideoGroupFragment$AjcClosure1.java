/*
 * Holds the arguments of one SmallVideoGroupFragment.onCreateView call. When run, it unpacks them
 * and calls onCreateView_aroundBody0, so around advice decides when the real view is created.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoGroupFragment$AjcClosure1 extends AroundClosure {
    public SmallVideoGroupFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order must match the array built in SmallVideoGroupFragment.onCreateView: fragment,
        // inflater, container, saved state, join point.
        SmallVideoGroupFragment fragment = (SmallVideoGroupFragment) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint thisJoinPoint = (JoinPoint) state[4];
        return SmallVideoGroupFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, thisJoinPoint);
    }
}
