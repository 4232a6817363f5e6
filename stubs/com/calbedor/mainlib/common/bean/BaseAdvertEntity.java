// Stand-in for the maker's mainlib BaseAdvertEntity: the base of an ad bean (its id and ad type).
package com.calbedor.mainlib.common.bean;

import java.io.Serializable;

public class BaseAdvertEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int advertType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }
}
