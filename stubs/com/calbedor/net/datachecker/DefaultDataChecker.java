// Stand-in for the maker's net library default checker: the body must be JSON with returncode and message, and returncode 0.
package com.calbedor.net.datachecker;

import org.json.JSONObject;

public class DefaultDataChecker implements IDataChecker {
    @Override
    public CheckerResult checkData(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (!obj.has("returncode")) {
                return new CheckerResult(false, -1, "data has no 'returncode' param!");
            }
            int code = obj.getInt("returncode");
            if (!obj.has("message")) {
                return new CheckerResult(false, -1, "data has no 'message' param!");
            }
            String msg = obj.optString("message");
            return code == 0 ? new CheckerResult(true, 0, msg) : new CheckerResult(false, code, msg);
        } catch (Exception e) {
            return new CheckerResult(false, -1, e.getMessage());
        }
    }
}
