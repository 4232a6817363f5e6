// Stand-in for the maker's mainlib ad-banner interfaces.
package com.calbedor.mainlib.common.view.adv;

public interface IF {
    interface OnCloseLinstener {
        void onClose();
    }
}
