// Stand-in for the maker's commonlib IAHPagerAdapter: a pager adapter that gives the TabEntity of each page.
package com.calbedor.commonlib.view.tabbar;

public interface IAHPagerAdapter {
    TabEntity getPageTabEntity(int position);
}
