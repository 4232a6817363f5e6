/*
 * Serializable holder of four values: action, time as a string, id and iissync, each with a plain
 * getter and setter and no checks. The int fields default to 0 and time to null.
 */
package com.calbedor.main.article.storage.bean;

public class FavoriteUpParamEntity implements java.io.Serializable {
    private int action;
    private String time;
    private int id;
    private int iissync;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIissync(int iissync) {
        this.iissync = iissync;
    }

    public int getIissync() {
        return iissync;
    }
}
