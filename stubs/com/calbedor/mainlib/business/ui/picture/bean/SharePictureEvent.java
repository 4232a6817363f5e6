// Stand-in for the maker's mainlib SharePictureEvent: event: share a picture.
package com.calbedor.mainlib.business.ui.picture.bean;

public class SharePictureEvent {
}
