// Stand-in for the maker's mainlib AB parameter getter: client version and device id of this install.
package com.calbedor.mainlib.utils.abtest;

import com.calbedor.abtest.ABTestConfig;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.HashMap;
import java.util.Map;

public class AHParamsGetter implements ABTestConfig.IParamsGetter {
    public static AHParamsGetter create() {
        return new AHParamsGetter();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pm", "2");
        params.put("version", AHClientConfig.getInstance().getAhClientVersion());
        params.put("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
        return params;
    }
}
