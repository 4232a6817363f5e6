// Stand-in for the maker's mainlib IApiDataListener: an old-style data listener handed to some servants.
package com.calbedor.mainlib.common.net;

public interface IApiDataListener {
}
