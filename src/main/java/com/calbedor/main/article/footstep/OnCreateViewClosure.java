/*
 * Wraps the arguments of a GameFootstepFragment.onCreateView call in an AspectJ around closure.
 * When the UI injector's advice runs it, the state array is unpacked by position (fragment,
 * inflater, container, bundle, join point) and handed to onCreateViewImpl.
 */
package com.calbedor.main.article.footstep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GameFootstepFragment fragment = (GameFootstepFragment)state[0];
        LayoutInflater inflater = (LayoutInflater)state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle)state[3];
        JoinPoint point = (JoinPoint) state[4];
        return GameFootstepFragment.onCreateViewImpl(fragment, inflater, container, savedInstanceState, point);
    }
}
