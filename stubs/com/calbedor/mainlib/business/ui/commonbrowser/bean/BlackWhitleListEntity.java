// Stand-in for the maker's mainlib BlackWhitleListEntity: the browser's allowed/blocked host lists.
package com.calbedor.mainlib.business.ui.commonbrowser.bean;

public class BlackWhitleListEntity {
}
