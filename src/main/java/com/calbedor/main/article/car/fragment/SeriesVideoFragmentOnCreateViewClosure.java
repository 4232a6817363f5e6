/*
 * Packs the fragment, inflater, container, saved state and join point of one onCreateView call
 * into the AspectJ closure state array that the injector's advice receives.
 */
package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the fragment's view creation when the around advice proceeds
public class SeriesVideoFragmentOnCreateViewClosure extends AroundClosure {

    public SeriesVideoFragmentOnCreateViewClosure(Object[] state) { super(state); }
    
    @Override
    public Object run(Object[] args) 
    {
        // args is ignored; the slot order in state must match the array built in
        // SeriesVideoFragment.onCreateView.
        Object[] state = this.state;
        return SeriesVideoFragment.buildView((SeriesVideoFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3],(JoinPoint)state[4]);
    }

}
