// Stand-in for the maker's aheventbus ThreadMode: where a subscriber method is called.
package com.calbedor.aheventbus;

public enum ThreadMode {
    POSTING, MAIN, BACKGROUND, ASYNC
}
