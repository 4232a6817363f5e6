// Stand-in for the maker's mainlib CommonResultEntity: the return code and message every API answer carries.
package com.calbedor.mainlib.common.bean;

import java.io.Serializable;

public class CommonResultEntity implements Serializable {
    private int returnCode;
    private String message;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
