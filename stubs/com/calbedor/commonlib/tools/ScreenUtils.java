// Stand-in for the maker's commonlib ScreenUtils: the same dp/px and screen-size helpers as commontools' ScreenUtils.
package com.calbedor.commonlib.tools;

public class ScreenUtils extends com.calbedor.commontools.android.ScreenUtils {
}
