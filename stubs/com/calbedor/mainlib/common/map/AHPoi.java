// Stand-in for the maker's mainlib map POI (a named place near a location).
package com.calbedor.mainlib.common.map;

public class AHPoi {
    private final String name;

    public AHPoi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
