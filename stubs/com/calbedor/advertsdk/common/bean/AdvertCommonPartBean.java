// Stand-in for the maker's ad SDK AdvertCommonPartBean: one part of an ad (a text or picture src, its landing url and monitor links).
package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertCommonPartBean implements Serializable {
    public String src;
    public String land;
    public ArrayList<String> links;
}
