// Stand-in for the maker's commonlib TabEntity: the title and icon of one tab.
package com.calbedor.commonlib.view.tabbar;

import android.graphics.drawable.Drawable;

public class TabEntity {
    private String title;
    private String titleIcon;
    private Drawable defaultIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public Drawable getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }
}
