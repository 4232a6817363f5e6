// Stand-in for the maker's advertsdk AdvertDeviceHelper: device facts.
package com.calbedor.advertsdk.common.util;

public class AdvertDeviceHelper {
}
