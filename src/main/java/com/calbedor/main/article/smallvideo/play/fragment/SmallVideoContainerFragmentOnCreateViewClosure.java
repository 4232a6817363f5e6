/*
 * An AspectJ around closure that runs when the UI injector's advice proceeds. It unpacks the
 * five-element state array built in SmallVideoContainerFragment.onCreateView and calls
 * onCreateViewBody with its contents. The casts rely on the order: fragment, inflater, container,
 * bundle, join point.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoContainerFragmentOnCreateViewClosure extends AroundClosure {
    public SmallVideoContainerFragmentOnCreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SmallVideoContainerFragment state0 = (SmallVideoContainerFragment)state[0];
        LayoutInflater state1 = (LayoutInflater)state[1];
        ViewGroup state2 = (ViewGroup)state[2];
        Bundle state3 = (Bundle)state[3];
        JoinPoint pointCut = (JoinPoint)state[4];
        return SmallVideoContainerFragment.onCreateViewBody(state0,state1,state2,state3,pointCut);
    }
}
