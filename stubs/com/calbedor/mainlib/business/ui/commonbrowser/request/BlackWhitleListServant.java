// Stand-in for the maker's mainlib BlackWhitleListServant: fetches the browser's host lists.
package com.calbedor.mainlib.business.ui.commonbrowser.request;

public class BlackWhitleListServant {
}
