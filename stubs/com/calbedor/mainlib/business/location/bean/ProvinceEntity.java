// Stand-in for the maker's mainlib province bean: one province of the area list with its cities.
package com.calbedor.mainlib.business.location.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity implements Serializable {
    private String id;
    private String name;
    private String firstLetter;
    private List<CityEntity> cityList = new ArrayList<CityEntity>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFirstLetter() { return firstLetter; }
    public void setFirstLetter(String firstLetter) { this.firstLetter = firstLetter; }
    public List<CityEntity> getCityList() { return cityList; }
    public void setCityList(List<CityEntity> cityList) { this.cityList = cityList; }
}
