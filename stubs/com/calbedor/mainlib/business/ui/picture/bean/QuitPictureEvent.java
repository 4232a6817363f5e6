// Stand-in for the maker's mainlib QuitPictureEvent: event: the picture page closes.
package com.calbedor.mainlib.business.ui.picture.bean;

public class QuitPictureEvent {
}
