// Stand-in for the maker's advertsdk L: the ad SDK's log.
package com.calbedor.advertsdk.common.util;

public class L {
}
