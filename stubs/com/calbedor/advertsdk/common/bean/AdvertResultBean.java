// Stand-in for the maker's ad SDK AdvertResultBean: the slots of one ad answer.
package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertResultBean implements Serializable {
    public int returncode;
    public String message;
    public ArrayList<AdvertItemBean> list;
}
