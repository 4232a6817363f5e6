// Stand-in for the maker's advertlib NewsCreativeAdvertButtonEntity: a button of the creative headline ad.
package com.calbedor.advertlib.business.request.bean;

import java.io.Serializable;

public class NewsCreativeAdvertButtonEntity implements Serializable {
    public String buttonImgPath;
    public String buttonLandingUrl;
}
