// Stand-in for the maker's UI-analysis AHUIInjector aspect: runs the woven fragment body it is given
// (the around-advice proceeds) and notes nothing else.
package com.calbedor.uianalysis;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class AHUIInjector {
    private static final AHUIInjector INSTANCE = new AHUIInjector();

    public static AHUIInjector aspectOf() {
        return INSTANCE;
    }

    public View aroundAllFragmentCreateView(ProceedingJoinPoint pjp) {
        try {
            return (View) pjp.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    public void onOtherFragmentOnResumeBefore(JoinPoint jp) {
    }

    public void onOtherFragmentSetUserVisibleHintBefore(JoinPoint jp) {
    }
}
