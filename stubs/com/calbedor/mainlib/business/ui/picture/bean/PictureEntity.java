// Stand-in for the maker's mainlib PictureEntity: one picture of a gallery.
package com.calbedor.mainlib.business.ui.picture.bean;

public class PictureEntity {
}
