/*
 * Lets AspectJ around advice resume TopicListFragment's original onCreateView body: the
 * constructor keeps the intercepted call's arguments as the closure state, and run replays them.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicListFragment$AjcClosure1 extends AroundClosure {
    public TopicListFragment$AjcClosure1(final Object[] args) {
        super(args);
    }

    @Override
    public Object run(final Object[] args) {
        final Object[] state = this.state;
        // The args parameter is ignored; the state slots must hold the fragment, inflater,
        // container, saved bundle and join point, in that order, or the casts fail.
        return TopicListFragment.onCreateView_aroundBody0((TopicListFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
    }
}
