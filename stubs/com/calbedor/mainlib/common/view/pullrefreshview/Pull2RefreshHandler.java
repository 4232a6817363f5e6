// Stand-in for the maker's mainlib Pull2RefreshHandler: decides and starts a pull refresh.
package com.calbedor.mainlib.common.view.pullrefreshview;

public interface Pull2RefreshHandler {
}
