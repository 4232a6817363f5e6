// Stand-in for the maker's mainlib ShareEventEntity: which object a share is about (for share statistics).
package com.calbedor.mainlib.common.bean;

public class ShareEventEntity implements java.io.Serializable {
    public int objecttypeid;
    public int objectid;
    public String seriesid;
    public String specid;
    /** Where the share goes (the platform code). */
    public int sharetype;
}
