// Stand-in for the maker's mainlib SpecEntity: a car spec (id, name, series) as the car-compare page takes it.
package com.calbedor.mainlib.business.view.branddrawer.bean;

import java.io.Serializable;

public class SpecEntity implements Serializable {
    private int id;
    private String name;
    private String seriesName;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSeriesName() { return seriesName; }
    public void setSeriesName(String seriesName) { this.seriesName = seriesName; }
}
