/*
 * An AspectJ around-advice closure that hands the saved onCreateView call of
 * NewSmallVideoListFragment back to that fragment's onCreateView_aroundBody0 when the advice
 * proceeds.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewSmallVideoListFragment$AjcClosure1 extends AroundClosure {
    public NewSmallVideoListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state array is read by position: fragment, inflater, container, saved bundle and
        // join point, in that order; any other layout would fail these casts.
        Object[] state = this.state;
        return NewSmallVideoListFragment.onCreateView_aroundBody0((NewSmallVideoListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
