// Stand-in for the maker's commonlib IAdvertPullStateListener: hears the pull states of an ad pull list.
package com.calbedor.commonlib.view.refreshableview.advert;

public interface IAdvertPullStateListener {
    /** status: the pull state code of the list; true when handled. */
    boolean onPullStateChanged(int status);
}
