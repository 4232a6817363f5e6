// Stand-in for the maker's commonlib RefreshableTopViewHolder: a screen that has a RefreshableTopView.
package com.calbedor.commonlib.view.refreshableview.tipview;

public interface RefreshableTopViewHolder {
    RefreshableTopView getRefreshableTopView();
}
