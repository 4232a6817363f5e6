// Stand-in for the maker's mainlib CommJsCallJavaProtocolImplV2: the browser's JS bridge, version 2.
package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

public class CommJsCallJavaProtocolImplV2 {
}
