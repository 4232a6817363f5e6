// Stand-in for the maker's net library EErrorFrom: whether a failure came from the network or the cache.
package com.calbedor.net.error;

public enum EErrorFrom {
    NET_ERROR, CACHE_ERROR
}
