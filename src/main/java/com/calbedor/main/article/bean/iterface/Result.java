/*
 * Generic envelope pairing a return code and message with a typed payload. All three fields are
 * public and also have accessors, and nothing here interprets the code.
 */
package com.calbedor.main.article.bean.iterface;

import java.io.Serializable;

/**
 * 接口结果：返回码、提示和结果数据。
 */
public class Result<T> implements Serializable {
    public int returncode;
    public String message;
    public T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
