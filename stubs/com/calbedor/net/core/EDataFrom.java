// Stand-in for the maker's net library EDataFrom: where a delivered answer came from.
package com.calbedor.net.core;

public enum EDataFrom {
    FromNet, FromCache
}
