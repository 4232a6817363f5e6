// Stand-in for the maker's share SDK ExSharePlatform: an extra (app-defined) item in the share drawer.
package com.calbedor.ahshare.bean;

import android.graphics.drawable.Drawable;

public class ExSharePlatform {
    public Drawable icon;
    public String text;
    public int value;
}
