// Stand-in for the maker's mainlib SavePictureEvent: event: save a picture.
package com.calbedor.mainlib.business.ui.picture.bean;

public class SavePictureEvent {
}
