// Stand-in for the maker's mainlib ImageEntity: a picture picked by the user.
package com.calbedor.mainlib.business.ui.selectimg.bean;

public class ImageEntity {
}
