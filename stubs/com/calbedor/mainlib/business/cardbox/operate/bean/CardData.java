// Stand-in for the maker's mainlib CardData: one item of an operation card (title, picture, link).
package com.calbedor.mainlib.business.cardbox.operate.bean;

import java.io.Serializable;

public class CardData implements Serializable {
    public String title;
    public String subtitle;
    public String imgurl;
    public String scheme;
    public String cardtype;
}
