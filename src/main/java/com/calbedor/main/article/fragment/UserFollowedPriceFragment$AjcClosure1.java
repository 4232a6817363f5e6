/*
 * Wraps the fragment's view-creation body as an AspectJ around closure: advice holding it calls
 * run, which unpacks the saved argument array and forwards it to the static body method.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserFollowedPriceFragment$AjcClosure1 extends AroundClosure {
  public UserFollowedPriceFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    // The state array must hold the fragment, inflater, container, bundle and join point in the
    // same order that onCreateView packs them; the args passed to run are not used.
    Object[] state = ((Object[])this.state);
    return UserFollowedPriceFragment.onCreateView_aroundBody0((UserFollowedPriceFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
