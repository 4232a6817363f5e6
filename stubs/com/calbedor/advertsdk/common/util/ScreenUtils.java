// Stand-in for the maker's advertsdk ScreenUtils: screen sizes.
package com.calbedor.advertsdk.common.util;

public class ScreenUtils {
}
