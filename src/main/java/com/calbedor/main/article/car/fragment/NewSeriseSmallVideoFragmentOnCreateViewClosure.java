/*
 * Holds the arguments of an intercepted onCreateView call in a state array and, when the around
 * advice proceeds, unpacks them and calls the fragment's real view-creation body.
 */
package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewSeriseSmallVideoFragmentOnCreateViewClosure extends AroundClosure {
    public NewSeriseSmallVideoFragmentOnCreateViewClosure(Object[] state){super(state);}
    public Object run(Object[] args){
        Object[] state = super.state;
        NewSeriseSmallVideoFragment fragment = (NewSeriseSmallVideoFragment) state[0];
        // The slot order is fixed: 0 fragment, 1 inflater, 2 container, 3 saved state, 4 join
        // point. A different order fails the casts, and run ignores its own args.
        return NewSeriseSmallVideoFragment.onCreateView_aroundBody0(fragment, (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
