// Stand-in for the maker's crash-analysis VisitPathTracer aspect: keeps the path of pages the user
// visited (class names of the activities/fragments whose create/resume/destroy it is told about).
package com.calbedor.ahcrashanalysis.tracer;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VisitPathTracer {
    private static final VisitPathTracer INSTANCE = new VisitPathTracer();
    private final List<String> mPath = Collections.synchronizedList(new ArrayList<String>());

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    private void trace(String what, JoinPoint jp) {
        Object target = jp == null ? null : jp.getThis();
        mPath.add(what + ":" + (target == null ? "?" : target.getClass().getName()));
    }

    public void onActivityCreateBefore(JoinPoint jp) {
        trace("activityCreate", jp);
    }

    public void onActivityResumeBefore(JoinPoint jp) {
        trace("activityResume", jp);
    }

    public void onActivityDestroyBefore(JoinPoint jp) {
        trace("activityDestroy", jp);
    }

    public void onFragmentCreateBefore(JoinPoint jp) {
        trace("fragmentCreate", jp);
    }

    public void onFragmentResumeBefore(JoinPoint jp) {
        trace("fragmentResume", jp);
    }

    public List<String> getPath() {
        synchronized (mPath) {
            return new ArrayList<>(mPath);
        }
    }
}
