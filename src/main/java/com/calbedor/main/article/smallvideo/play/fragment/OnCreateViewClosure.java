/*
 * Carries the captured onCreateView arguments of SpecificationContainerFragment through AspectJ
 * around advice. When the advice proceeds, run unpacks the state array by position (fragment,
 * inflater, container, saved state, join point) and calls the fragment's static view-building
 * body.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure { public OnCreateViewClosure(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state;SpecificationContainerFragment ajc$this = (SpecificationContainerFragment) state[0];LayoutInflater inflater = (LayoutInflater) state[1];ViewGroup container = (ViewGroup) state[2];Bundle savedInstanceState = (Bundle) state[3];        return SpecificationContainerFragment.onCreateViewBody(ajc$this,  inflater,  container,  savedInstanceState, (JoinPoint) state[4]);    }}
