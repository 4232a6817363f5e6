/*
 * Holds the arguments of one SmallVideoListFragment.onCreateView call for an AspectJ around
 * advice; run unpacks the state array as fragment, inflater, container, saved state and join
 * point, in that order, and calls the fragment's onCreateView_aroundBody0.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoListFragmentOnCreateViewClosure extends AroundClosure {
    public SmallVideoListFragmentOnCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SmallVideoListFragment.onCreateView_aroundBody0((SmallVideoListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
