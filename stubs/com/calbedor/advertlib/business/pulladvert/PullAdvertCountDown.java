// Stand-in for the maker's advertlib PullAdvertCountDown: the count down of the pull ad.
package com.calbedor.advertlib.business.pulladvert;

public class PullAdvertCountDown {
}
