// Stand-in for the maker's commonlib AHScreenRotateHelper: follows the screen rotation on pads.
package com.calbedor.commonlib.view.pad;

public class AHScreenRotateHelper {
}
