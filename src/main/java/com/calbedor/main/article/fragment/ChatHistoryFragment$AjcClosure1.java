/*
 * Holds the captured onCreateView arguments so the AspectJ around advice can resume
 * ChatHistoryFragment's own view creation; run unpacks the five-slot state array in fixed order
 * and forwards it to onCreateView_aroundBody0.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatHistoryFragment$AjcClosure1 extends AroundClosure {
    public ChatHistoryFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ChatHistoryFragment.onCreateView_aroundBody0((ChatHistoryFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
