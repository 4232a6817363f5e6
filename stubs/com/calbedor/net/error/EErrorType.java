// Stand-in for the maker's net library EErrorType: the kind of a request failure.
package com.calbedor.net.error;

public enum EErrorType {
    NET_NATIVE_NETWORK_ERROR, NET_NATIVE_TIMEOUT_ERROR, NET_PARSE_ERROR, NET_SERVER_ERROR, NET_UNKNOWN_ERROR, CACHE_PARSE_ERROR
}
