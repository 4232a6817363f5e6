// Stand-in for the maker's ad SDK AdvertItemBean: one ad slot of an answer (area id, list position, view style, creative, landing and report urls).
package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertItemBean implements Serializable {
    public String areaid;
    public int posindex;
    public int viewstyle;
    public int iconflag;
    public int jumptype;
    public String pvid;
    public String creativeid;
    public String land;
    /** Business data of the ad as JSON text. */
    public String bizdata;
    /** A slot without addata is "no ad": counted for exposure, never drawn. */
    public AdvertUIBean addata;
    public ArrayList<String> links;
    public ArrayList<String> pvurls;
    public ArrayList<String> rdpvurls;
    public ArrayList<String> rdrqurls;
}
