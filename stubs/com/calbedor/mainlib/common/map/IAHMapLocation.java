// Stand-in for the maker's mainlib map-location client interface.
package com.calbedor.mainlib.common.map;

public interface IAHMapLocation {
    void initLocation(ILocationOKListener listener);

    void setHightAccuracyMode(boolean high);

    void locationRequest();

    void locationStop();

    void locationRelease();
}
