// Stand-in for the maker's mainlib LocationCallBack: the answer of LocationHelper.getSyncCity.
package com.calbedor.mainlib.common.location;

public interface LocationCallBack {
    void onCallback(String cityId, String cityName, String provinceId, String provinceName);
}
