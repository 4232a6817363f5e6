// Stand-in for the maker's mainlib RN event manager. registerMessage/unRegisterMessage keep the native listeners per event
// name; sendMessage (native -> RN) is kept in a log since no RN page runs here; an event from an RN module
// (dispatchFromRN) goes to the listeners registered for that event whose module list holds the module.
package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHRNEventManger {
    private static final AHRNEventManger INSTANCE = new AHRNEventManger();
    private final Map<String, List<DispatcherBean>> mListeners = new HashMap<>();
    private final List<Object[]> mSent = new ArrayList<>();

    public static AHRNEventManger getInstance() {
        return INSTANCE;
    }

    public synchronized void registerMessage(String event, DispatcherBean bean) {
        if (event == null || bean == null) {
            return;
        }
        List<DispatcherBean> list = mListeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(event, list);
        }
        if (!list.contains(bean)) {
            list.add(bean);
        }
    }

    public synchronized void unRegisterMessage(String event, DispatcherBean bean) {
        List<DispatcherBean> list = mListeners.get(event);
        if (list != null) {
            list.remove(bean);
        }
    }

    /** Native -> RN message: kept as {event, module, data}. */
    public synchronized void sendMessage(String event, String moduleName, Bundle data) {
        mSent.add(new Object[]{event, moduleName, data});
    }

    public synchronized List<Object[]> getSentMessages() {
        return new ArrayList<>(mSent);
    }

    /** An event that an RN module sends to native. Returns how many listeners got it. */
    public int dispatchFromRN(String event, String moduleName, Bundle data) {
        List<DispatcherBean> targets = new ArrayList<>();
        synchronized (this) {
            List<DispatcherBean> list = mListeners.get(event);
            if (list != null) {
                for (DispatcherBean b : list) {
                    if (b.eventListener != null && (b.moduleNameList == null || b.moduleNameList.contains(moduleName))) {
                        targets.add(b);
                    }
                }
            }
        }
        for (DispatcherBean b : targets) {
            b.eventListener.onReceiveEvent(event, data);
        }
        return targets.size();
    }
}
