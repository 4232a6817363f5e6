package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of SpecVideoFragment.onCreateView: unpacks the state array (fragment, inflater,
 * container, saved state, join point) and runs onCreateViewAroundBody.
 */
public class SpecVideoFragmentOnCreateViewClosure extends AroundClosure {
    public SpecVideoFragmentOnCreateViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return SpecVideoFragment.onCreateViewAroundBody((SpecVideoFragment) state[0], (LayoutInflater) state[1],
                (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
