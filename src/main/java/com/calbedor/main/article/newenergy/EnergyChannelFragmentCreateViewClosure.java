/*
 * AspectJ around-closure that, when run, calls EnergyChannelFragment.onCreateView_aroundBody0 with
 * the values captured in state, in this order: fragment, inflater, container, saved Bundle and
 * join point.
 */
package com.calbedor.main.article.newenergy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnergyChannelFragmentCreateViewClosure extends AroundClosure {
    public EnergyChannelFragmentCreateViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // Reads only the captured state; the args passed to run are not used.
        return EnergyChannelFragment.onCreateView_aroundBody0((EnergyChannelFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
    }
}
