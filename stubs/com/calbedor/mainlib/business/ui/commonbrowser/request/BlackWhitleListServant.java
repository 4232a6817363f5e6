// Stand-in for the maker's mainlib BlackWhitleListServant: fetches the browser's host lists.
package com.calbedor.mainlib.business.ui.commonbrowser.request;

public class BlackWhitleListServant {
    /**
     * Asks for the browser's host lists. There is no such service here: the answer (on the main thread) is an
     * empty entity, no host blocked or allowed beyond the defaults.
     */
    public void getRequestParams(final com.calbedor.net.core.ResponseListener<com.calbedor.mainlib.business.ui.commonbrowser.bean.BlackWhitleListEntity> listener) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveData(new com.calbedor.mainlib.business.ui.commonbrowser.bean.BlackWhitleListEntity(),
                        com.calbedor.net.core.EDataFrom.FromNet, null);
            }
        });
    }
}
