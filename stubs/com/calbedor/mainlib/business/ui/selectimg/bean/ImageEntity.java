// Stand-in for the maker's mainlib ImageEntity: a picture picked by the user.
package com.calbedor.mainlib.business.ui.selectimg.bean;

public class ImageEntity {
    /** The picture's address (a local path or an url). */
    private String smallPic;

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
