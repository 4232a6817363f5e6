/*
 * Wraps the fragment's view-creation body as an AspectJ around closure, so an around advice can
 * run it later from the state array.
 */
package com.calbedor.main.article.smallvideo.play.fragment.carfriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoCarFriendsFrgment$AjcClosure1 extends AroundClosure {
  public SmallVideoCarFriendsFrgment$AjcClosure1(Object[] os) {
    super(os);
  }

  /**
   * Unpacks the state in the order onCreateView packs it (fragment, inflater, container, saved
   * state, join point) and runs the body.
   */
  public Object run(Object[] os) {
    Object[] closureState = this.state;
    return SmallVideoCarFriendsFrgment.onCreateView_aroundBody0((SmallVideoCarFriendsFrgment)closureState[0], (LayoutInflater)closureState[1], (ViewGroup)closureState[2], (Bundle)closureState[3], (JoinPoint)closureState[4]);
  }
}
