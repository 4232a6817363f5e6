// Stand-in for the maker's share SDK item adapter: the listener types of the drawer's items.
package com.calbedor.ahshare;

import com.calbedor.ahshare.bean.ExSharePlatform;

public class AHShareItemAdapter {

    public interface OnItemClickListener {
        void onItemClick(AHBaseShareDrawer.SharePlatform platform, int position);
    }

    /** Lets the app take over a platform's share (e.g. to share a rendered picture instead). */
    public interface ItemClickInterceptor {
        boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int position);

        void doInterceptShare(AHBaseShare share, ShareInfoBean info, AHBaseShareDrawer.SharePlatform platform);
    }

    public interface OnExItemClickListener {
        void onItemClick(ExSharePlatform item, int position);
    }
}
