// Stand-in for the maker's mainlib BaseCardEntity: an operation card parsed from the feed (its type, picture ratio and items).
package com.calbedor.mainlib.business.cardbox.operate.model;

import com.calbedor.mainlib.business.cardbox.operate.bean.CardData;

import java.io.Serializable;
import java.util.List;

public class BaseCardEntity implements Serializable {
    public String cardtype;
    /** "w:h" picture ratio of a flex card. */
    public String scaling;
    public String title;
    public List<CardData> data;
}
