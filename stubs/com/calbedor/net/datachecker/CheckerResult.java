// Stand-in for the maker's net library CheckerResult: the verdict of an IDataChecker.
package com.calbedor.net.datachecker;

public class CheckerResult {
    public boolean isSuccess;
    public int errorCode;
    public String errorMsg;

    public CheckerResult(boolean isSuccess, int errorCode, String errorMsg) {
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
