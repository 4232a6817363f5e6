/*
 * Packs an intercepted onCreateView call of the small-video group fragment so that the UI
 * injector's around advice can proceed: run unpacks the saved state array and calls
 * onCreateViewBody.
 */
package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewSeriseSmallVideoGroupFragmentOnCreateViewClosure extends AroundClosure {
    public NewSeriseSmallVideoGroupFragmentOnCreateViewClosure(Object[] state){super(state);}
    public Object run(Object[] args){
        Object[] state = super.state;
        NewSeriseSmallVideoGroupFragment fragment = (NewSeriseSmallVideoGroupFragment) state[0];
        // The slots are read in the order onCreateView stores them: fragment, inflater, container,
        // saved state, join point. run's own args are not used.
        return NewSeriseSmallVideoGroupFragment.onCreateViewBody(fragment, (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
