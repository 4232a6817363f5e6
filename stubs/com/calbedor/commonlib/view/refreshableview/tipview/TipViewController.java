// Stand-in for the maker's commonlib TipViewController: shows a tip on a screen's RefreshableTopView.
package com.calbedor.commonlib.view.refreshableview.tipview;

public class TipViewController {
    public static void showTip(RefreshableTopViewHolder holder, String text, long duration) {
        if (holder != null) {
            showTip(holder.getRefreshableTopView(), text, duration);
        }
    }

    public static void showTip(RefreshableTopView view, String text, long duration) {
        if (view != null) {
            view.showTip(text, duration);
        }
    }

    public static void hideTip(RefreshableTopViewHolder holder) {
        if (holder != null && holder.getRefreshableTopView() != null) {
            holder.getRefreshableTopView().hideTip();
        }
    }

    public static void hideTip(RefreshableTopView view) {
        if (view != null) {
            view.hideTip();
        }
    }
}
