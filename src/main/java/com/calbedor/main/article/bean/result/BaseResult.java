/*
 * Base envelope of a return code and message that other result types extend. A result never filled
 * in has returncode 0.
 */
package com.calbedor.main.article.bean.result;

import java.io.Serializable;

/**
 * 接口返回的基本结果：返回码(0 成功)和提示。
 */
public class BaseResult implements Serializable {
    private int returncode;
    private String message;

    public BaseResult() {
    }

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
