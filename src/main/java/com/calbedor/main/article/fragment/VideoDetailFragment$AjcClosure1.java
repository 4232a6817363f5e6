/*
 * Lets AspectJ around advice resume VideoDetailFragment's original onCreateView body once the
 * advice decides to proceed.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoDetailFragment$AjcClosure1 extends AroundClosure {
    public VideoDetailFragment$AjcClosure1(final Object[] args) {
        //Object [] args 为构造方法中传进来的参数，作为state保存
        super(args);
    }

    @Override
    public Object run(final Object[] args) {
        final Object[] state = this.state;
        // The args parameter is ignored; the body is called with the five stored values, cast in
        // the fixed order fragment, inflater, container, saved bundle, join point.
        return VideoDetailFragment.onCreateView_aroundBody0((VideoDetailFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
    }
}
