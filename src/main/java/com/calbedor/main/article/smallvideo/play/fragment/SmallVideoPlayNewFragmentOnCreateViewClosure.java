/*
 * Carries the arguments of a SmallVideoPlayNewFragment onCreateView call through an AspectJ around
 * advice, so the advice can run the fragment's view-building body when it proceeds.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoPlayNewFragmentOnCreateViewClosure extends AroundClosure {
  public SmallVideoPlayNewFragmentOnCreateViewClosure(Object[] args) {
    super(args);
  }

  /**
   * Unpacks the state array by fixed position, so the array's order must match these casts, and
   * returns what onCreateView_aroundBody0 builds.
   */
  public Object run(Object[] args) {
    Object[] state = (Object[]) super.state;
    SmallVideoPlayNewFragment fragment = (SmallVideoPlayNewFragment) state[0];
    LayoutInflater inflater = (LayoutInflater) state[1];
    ViewGroup container = (ViewGroup) state[2];
    Bundle savedInstanceState = (Bundle) state[3];
    org.aspectj.lang.JoinPoint joinPoint = (JoinPoint) state[4];
    return SmallVideoPlayNewFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, joinPoint);
  }
}
