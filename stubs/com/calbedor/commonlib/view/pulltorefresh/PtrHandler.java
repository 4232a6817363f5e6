// Stand-in for the maker's commonlib PtrHandler: decides and starts a pull refresh.
package com.calbedor.commonlib.view.pulltorefresh;

public interface PtrHandler {
}
