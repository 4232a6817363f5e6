// Stand-in for the maker's mainlib FaceEntity: one emoji face of the comment input.
package com.calbedor.mainlib.business.ui.picture.bean;

public class FaceEntity {
    public String faceCode;

    public FaceEntity() {
    }

    public FaceEntity(String faceCode) {
        this.faceCode = faceCode;
    }
}
