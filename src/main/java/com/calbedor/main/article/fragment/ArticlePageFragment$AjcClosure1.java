/*
 * Holds the arguments for an AspectJ around advice on ArticlePageFragment.onCreateView. run
 * unpacks the fragment, inflater, container, saved state and join point in that order and calls
 * onCreateView_aroundBody0 with them.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArticlePageFragment$AjcClosure1 extends AroundClosure {
    public ArticlePageFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ArticlePageFragment.onCreateView_aroundBody0((ArticlePageFragment) state[0],
                (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
