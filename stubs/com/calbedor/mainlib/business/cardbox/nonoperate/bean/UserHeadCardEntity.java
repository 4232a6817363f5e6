// Stand-in for the maker's mainlib UserHeadCardEntity: the user head of a card.
package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

import java.util.ArrayList;
import java.util.List;

public class UserHeadCardEntity {
    private String title;
    private String extend;
    private List<UserHeadCardData> userHeadCardDatas = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<UserHeadCardData> getUserHeadCardDatas() {
        return userHeadCardDatas;
    }
}
