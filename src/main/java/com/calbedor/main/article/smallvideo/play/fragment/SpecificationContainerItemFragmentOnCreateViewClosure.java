/*
 * AspectJ around-closure for SpecificationContainerItemFragment's onCreateView. Its run method
 * casts the five state slots (fragment, inflater, container, saved state, join point) and returns
 * what createViewBody builds.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpecificationContainerItemFragmentOnCreateViewClosure extends AroundClosure {
    public SpecificationContainerItemFragmentOnCreateViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order must match how the state array was packed, or a cast fails.
        return SpecificationContainerItemFragment.createViewBody((SpecificationContainerItemFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
    }
}
