// Stand-in for the maker's mainlib SdkUtil: the AB-test version of a variable, as the AB test library holds it
// ("" when the variable is unknown).
package com.calbedor.mainlib.business.sdk;

import com.calbedor.abtest.AHABTesting;

public class SdkUtil {
    public static String getSdkABVersion(String variable) {
        if (variable == null || variable.length() == 0) {
            return "";
        }
        String v = AHABTesting.get().getTestVersionWithVariableSync(variable);
        return v == null ? "" : v;
    }
}
