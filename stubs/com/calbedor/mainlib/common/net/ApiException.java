// Stand-in for the maker's mainlib ApiException: a parse/API failure with the code handed to onFailure.
package com.calbedor.mainlib.common.net;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
