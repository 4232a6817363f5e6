/*
 * Carries the arguments of SpecificationContainerFlexFragment.onCreateView through AHUIInjector's
 * around advice, so the advice can build the view by proceeding.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpecificationContainerFlexFragmentOnCreateViewClosure extends AroundClosure {
  public SpecificationContainerFlexFragmentOnCreateViewClosure(Object[] args) {
    super(args);
  }

  /**
   * Indices 0 to 4 follow the array built in onCreateView: fragment, inflater, container, saved
   * state, join point. The result is onCreateViewBody's inflated view.
   */
  public Object run(Object[] args) {
    Object[] state = (Object[]) super.state;
    SpecificationContainerFlexFragment fragment = (SpecificationContainerFlexFragment) state[0];
    LayoutInflater inflater = (LayoutInflater) state[1];
    ViewGroup container = (ViewGroup) state[2];
    Bundle savedInstanceState = (Bundle) state[3];
    org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[4];
    return SpecificationContainerFlexFragment.onCreateViewBody(fragment, inflater, container, savedInstanceState, joinPoint);
  }
}
