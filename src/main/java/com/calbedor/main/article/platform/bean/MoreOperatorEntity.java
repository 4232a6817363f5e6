/*
 * Holds one operation's name and value. MoreOperatorAdapter displays only the name.
 */
package com.calbedor.main.article.platform.bean;

public class MoreOperatorEntity {
    private String opName;
    private String opValue;

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpValue() {
        return opValue;
    }

    public void setOpValue(String opValue) {
        this.opValue = opValue;
    }

}
