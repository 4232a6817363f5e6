/*
 * Data holder for one top-navigation badge, with an integer mode, an integer index and the text to
 * show. Each field has a plain getter and setter and no validation.
 */
package com.calbedor.main.article.cache;

/**
 * 顶部导航角标
 */
public class TopnavBubbles {

    /**
     * signmode : 1
     * index : 3
     * signtext : 头号
     */

    private int signmode;
    private int index;
    private String signtext;

    public int getSignmode() {
        return signmode;
    }

    public void setSignmode(int signmode) {
        this.signmode = signmode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

}
