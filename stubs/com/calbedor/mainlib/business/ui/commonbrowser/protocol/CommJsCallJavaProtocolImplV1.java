// Stand-in for the maker's mainlib CommJsCallJavaProtocolImplV1: the browser's JS bridge, version 1.
package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

public class CommJsCallJavaProtocolImplV1 {
}
