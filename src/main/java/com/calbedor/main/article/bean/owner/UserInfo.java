/*
 * Serializable holder of a member's profile fields, with no parsing logic of its own; toString
 * renders the fields as one bracketed string.
 */
package com.calbedor.main.article.bean.owner;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * A fixed id keeps previously serialized objects readable after compatible field changes; Java
     * assigns default values to fields missing from the stream.
     */
    private static final long serialVersionUID = 1L;

    public int memberid;
    public int userid;
    public String name;
    public String sex;
    public int integral;// 积分
    public String minpic;
    public String maxpic;
    public String areaname;
    public int cityid;
    public String cityname;
    public int provinceid;
    public String provincename;
    public int iscarowner;// 是否车主
    public String mycarname;
    public int isphoneauth;// 手机验证
    public String regtime;// 注册时间
    public int authority;// 认证类型
    public int medalsnum;
    public int isbusinessauth;// 商家认证
    public int stampcount;// 印戳数
    public int allowpost;
    public int friendFlag;
    public int position;// 位置
    public boolean isFromCache; // 是否来源于本地缓存
    public boolean isnewspfvuser;//自媒体字段

    @Override
    public String toString() {
        return "UserInfo [memberid=" + memberid + ", userid=" + userid + ", name=" + name + ", sex=" + sex + ", integral="
                + integral + ", minpic=" + minpic + ", maxpic=" + maxpic + ", areaname=" + areaname + ", cityid=" + cityid
                + ", cityname=" + cityname + ", provinceid=" + provinceid + ", provincename=" + provincename + ", iscarowner="
                + iscarowner + ", mycarname=" + mycarname + ", isphoneauth=" + isphoneauth + ", regtime=" + regtime
                + ", authority=" + authority + ", medalsnum=" + medalsnum + ", isbusinessauth=" + isbusinessauth
                + ", stampcount=" + stampcount + ", allowpost=" + allowpost + ", friendFlag=" + friendFlag + ", position="
                + position + ",  isFromCache=" + isFromCache + "]";
    }

}
