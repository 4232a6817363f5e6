/*
 * Lets AHUIInjector's around advice run the fragment's view-creation body. run ignores its
 * argument and unpacks the stored state, which CarSeriesSubjectFragment.onCreateView packs as
 * fragment, inflater, container, saved state and join point, into a call to onCreateViewBody.
 */
package com.calbedor.main.article.smallvideo.carseries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CarSeriesSubjectCreateViewClosure extends AroundClosure {
    public CarSeriesSubjectCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CarSeriesSubjectFragment.onCreateViewBody((CarSeriesSubjectFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], ((JoinPoint) state[4]));
    }
}
