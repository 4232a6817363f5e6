// Stand-in for the maker's advertlib AdvertDevice: device facts for ad requests.
package com.calbedor.advertlib.common.util;

public class AdvertDevice {
}
