/*
 * Holds the fragment, inflater, container, saved state and join point captured in onCreateView, so
 * that the around advice can later run the real view-creation body with exactly those values.
 */
package com.calbedor.main.article.own;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OwnerHistoryArticleCreateViewClosure extends AroundClosure {

    public OwnerHistoryArticleCreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args passed by the caller are ignored. The values come from the state array built in
        // onCreateView, so the casts below depend on that array keeping this order.
        Object[] state = this.state;
        //0.对象self，这里是OwnerHistoryArticleFragment
        //1.参数inflater，这里是LayoutInflater
        //2.参数container, 这里是ViewGroup
        //3.参数savedInstanceState,这里是Bundle
        //4.连接点，这里是JoinPoint
        return OwnerHistoryArticleFragment.onCreateViewAroundBody((OwnerHistoryArticleFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
