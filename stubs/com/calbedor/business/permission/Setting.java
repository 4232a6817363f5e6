// Stand-in for the maker's permission library: the app's permission settings page.
package com.calbedor.business.permission;

public class Setting {
    public interface Action {
        void onAction();
    }
}
