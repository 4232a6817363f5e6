/*
 * Carries the arguments that SmallMusicSubjectFragment.onCreateView captures into AspectJ around
 * advice as a closure; run unpacks them and calls the fragment's real view-building body.
 */
package com.calbedor.main.article.smallvideo.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] state) {
        // Reads the captured state, not the argument, in the order onCreateView packs it:
        // fragment, inflater, container, saved state, join point.
        Object[] closureState = this.state;
        SmallMusicSubjectFragment fragment = (SmallMusicSubjectFragment)closureState[0];
        LayoutInflater inflater = (LayoutInflater)closureState[1];
        ViewGroup container = (ViewGroup)closureState[2];
        Bundle savedInstanceState = (Bundle)closureState[3];
        JoinPoint joinPoint = (JoinPoint)closureState[4];
        return SmallMusicSubjectFragment.onCreateViewBody(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
