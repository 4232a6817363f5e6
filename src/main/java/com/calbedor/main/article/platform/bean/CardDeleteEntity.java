/*
 * Plain holder for a card-delete response: a return code, a result and a message, read and set
 * through accessors with no logic.
 */
package com.calbedor.main.article.platform.bean;

public class CardDeleteEntity {
    private int returncode;
    private int result;
    private String message;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
