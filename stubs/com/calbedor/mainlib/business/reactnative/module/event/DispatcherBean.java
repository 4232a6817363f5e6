// Stand-in for the maker's mainlib RN event registration: a listener and the RN modules it listens to.
package com.calbedor.mainlib.business.reactnative.module.event;

import java.util.List;

public class DispatcherBean {
    public IRNEventListener eventListener;
    public List<String> moduleNameList;
}
