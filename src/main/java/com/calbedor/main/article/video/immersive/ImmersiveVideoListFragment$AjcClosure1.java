/*
 * AspectJ around-closure that lets advice woven around ImmersiveVideoListFragment.onCreateView
 * proceed into the body kept in onCreateView_aroundBody0.
 */
package com.calbedor.main.article.video.immersive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImmersiveVideoListFragment$AjcClosure1 extends AroundClosure {
    public ImmersiveVideoListFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] ajc$args) {
        Object[] state = super.state;
        // Slot order is fixed: fragment, inflater, container, saved state, join point; ajc$args is
        // not read.
        return ImmersiveVideoListFragment.onCreateView_aroundBody0((ImmersiveVideoListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
