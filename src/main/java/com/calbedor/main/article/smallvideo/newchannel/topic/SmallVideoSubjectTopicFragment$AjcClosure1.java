/*
 * An AspectJ around closure whose run method unpacks the saved state array (the fragment,
 * inflater, container, bundle and join point, in that order) and calls
 * SmallVideoSubjectTopicFragment.onCreateView_aroundBody0 with them, returning the view it builds.
 */
package com.calbedor.main.article.smallvideo.newchannel.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoSubjectTopicFragment$AjcClosure1 extends AroundClosure { public SmallVideoSubjectTopicFragment$AjcClosure1(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = (Object[]) this.state; SmallVideoSubjectTopicFragment ajc$this = (SmallVideoSubjectTopicFragment) state[0]; LayoutInflater inflater = (LayoutInflater) state[1]; ViewGroup container = (ViewGroup) state[2]; Bundle state1 = (Bundle) state[3]; JoinPoint joinPoint = (JoinPoint) state[4]; return SmallVideoSubjectTopicFragment.onCreateView_aroundBody0(ajc$this, inflater, container, state1, joinPoint);} }
