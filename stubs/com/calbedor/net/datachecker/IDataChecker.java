// Stand-in for the maker's net library IDataChecker: decides whether a response body counts as a success.
package com.calbedor.net.datachecker;

public interface IDataChecker {
    CheckerResult checkData(String data);
}
