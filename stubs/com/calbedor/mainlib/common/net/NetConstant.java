// Stand-in for the maker's mainlib NetConstant: the client's user-agent text.
package com.calbedor.mainlib.common.net;

public class NetConstant {
    public static String USER_AGENT = "Android\t15\tcalbedor\t10.0.0\tAndroid";
}
