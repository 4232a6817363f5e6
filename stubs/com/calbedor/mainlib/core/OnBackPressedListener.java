// Stand-in for the maker's mainlib back-key hook: a fragment that wants the back key first; true = handled.
package com.calbedor.mainlib.core;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
