// Stand-in for the maker's net library AHError: a request failure handed to ResponseListener.onFailure.
package com.calbedor.net.error;

public class AHError {
    public int errorcode;
    public String errorMsg;
    public EErrorFrom errorFrom;
    public EErrorType errorType;

    public AHError() {
    }

    public AHError(int errorcode, String errorMsg, EErrorFrom errorFrom, EErrorType errorType) {
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
        this.errorFrom = errorFrom;
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "AHError{" + errorFrom + "/" + errorType + " " + errorcode + " " + errorMsg + "}";
    }
}
