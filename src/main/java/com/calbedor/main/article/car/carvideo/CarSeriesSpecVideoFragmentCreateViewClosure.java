/*
 * Around-advice closure that lets the UI analysis aspect run the fragment's view creation: it
 * keeps the argument array given at construction and, when run, casts its five entries back and
 * calls createFragmentView.
 */
package com.calbedor.main.article.car.carvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CarSeriesSpecVideoFragmentCreateViewClosure extends AroundClosure {
    public CarSeriesSpecVideoFragmentCreateViewClosure(Object[] args) {
        super(args);
    }
    /**
     * The args passed to run are not used; the state array captured by the constructor is, so its
     * order must match the array built in onCreateView.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CarSeriesSpecVideoFragment.createFragmentView(((CarSeriesSpecVideoFragment)state[0]), (LayoutInflater) state[1], (ViewGroup)state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
