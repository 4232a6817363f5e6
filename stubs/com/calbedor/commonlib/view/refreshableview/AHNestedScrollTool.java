// Stand-in for the maker's commonlib AHNestedScrollTool: helps nested scrolling between a header and a list.
package com.calbedor.commonlib.view.refreshableview;

public class AHNestedScrollTool {
}
