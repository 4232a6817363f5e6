/*
 * Wraps the purpose fragment's view-creation body as an AspectJ around closure; run unpacks the
 * saved array and calls the static body method.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserPurposeCollectFragment$AjcClosure1 extends AroundClosure {
  public UserPurposeCollectFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    // The indexes must follow the array that onCreateView builds: fragment, inflater, container,
    // bundle, join point. The run argument is ignored.
    Object[] state = ((Object[])this.state);
    return UserPurposeCollectFragment.onCreateView_aroundBody0((UserPurposeCollectFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
