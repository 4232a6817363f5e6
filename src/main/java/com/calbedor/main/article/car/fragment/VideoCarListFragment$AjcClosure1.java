/*
 * Implements an AspectJ around-closure for VideoCarListFragment's onCreateView. The constructor
 * stores the captured arguments, and run later unpacks them in a fixed order to call
 * onCreateView_aroundBody0.
 */
package com.calbedor.main.article.car.fragment;

public class VideoCarListFragment$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public VideoCarListFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The slot order (fragment, inflater, container, saved state, join point) must match the
        // order used when the array was packed, or the casts fail.
        Object[] state = this.state;
        com.calbedor.main.article.car.fragment.VideoCarListFragment fragment = (com.calbedor.main.article.car.fragment.VideoCarListFragment) state[0];
        android.view.LayoutInflater inflater = (android.view.LayoutInflater) state[1];
        android.view.ViewGroup container = (android.view.ViewGroup) state[2];
        android.os.Bundle savedInstanceState = (android.os.Bundle) state[3];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[4];
        return VideoCarListFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, joinPoint);
    }
}
