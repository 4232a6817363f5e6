/*
 * Carries the fragment and its onCreateView arguments into the AspectJ around advice. When the
 * advice proceeds, run ignores args, unpacks state indexes 0 to 3 and returns the view built by
 * onCreateViewBody.
 */
package com.calbedor.main.article.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[]state){
        super(state);
    }

    public Object run(Object[]args){
        Object[] state = this.state;
        ArticlePictureFragment _this =(ArticlePictureFragment)state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container =(ViewGroup)state[2];
        Bundle savedInstanceState =(Bundle)state[3];
        return _this.onCreateViewBody(inflater, container, savedInstanceState);
    }
}
