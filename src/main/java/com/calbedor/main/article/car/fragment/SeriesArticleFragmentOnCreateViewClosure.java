/*
 * Holds an intercepted onCreateView call of the series article fragment in a state array; when the
 * around advice proceeds, run unpacks it and calls the real body.
 */
package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SeriesArticleFragmentOnCreateViewClosure extends AroundClosure {
    public SeriesArticleFragmentOnCreateViewClosure(Object[] state){super(state);}
    public Object run(Object[] args){
        Object[] state = super.state;
        SeriesArticleFragment fragment = (SeriesArticleFragment) state[0];
        // The slots are fixed: 0 fragment, 1 inflater, 2 container, 3 saved state, 4 join point.
        // run's own args are ignored.
        return SeriesArticleFragment.onCreateView_aroundBody0(fragment, (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
