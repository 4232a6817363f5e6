/*
 * Shows a fragment whose whole view is the inflated article_blank_fragment layout, with view
 * creation routed through the AHUIInjector around advice. The static block builds the join-point
 * description once. onCreateView then packs itself and its arguments into a closure. The advice
 * decides when to run onCreateView_aroundBody0, which does the actual inflation and returns the
 * view.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BlankFragment extends BaseFragment {

    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("BlankFragment.java", BlankFragment.class);
        // Describes onCreateView as a public method-execution join point with its parameter types
        // and names; it must exist before any onCreateView call, which running it from the static
        // block ensures.
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.BlankFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 45);
    }

    // View creation runs through the AHUIInjector aspect
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new BlankFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final View onCreateView_aroundBody0(BlankFragment blankFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint makeJP) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.article_blank_fragment, container, false);
        return view;
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
