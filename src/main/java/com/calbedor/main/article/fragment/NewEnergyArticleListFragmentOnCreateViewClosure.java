/*
 * AspectJ closure that continues NewEnergyArticleListFragment's view creation for an around
 * advice. It holds the fragment, inflater, container, saved state and join point in that order,
 * and run passes them to the fragment's static body method.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewEnergyArticleListFragmentOnCreateViewClosure extends AroundClosure {
    public NewEnergyArticleListFragmentOnCreateViewClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        // uses the state captured at construction, not the proceed arguments
        return NewEnergyArticleListFragment.onCreateView_aroundBody0((NewEnergyArticleListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
