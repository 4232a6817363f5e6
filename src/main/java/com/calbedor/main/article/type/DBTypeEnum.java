/*
 * Gives each content source kind an integer code, read through value(). The codes have gaps and
 * are not consecutive.
 */
package com.calbedor.main.article.type;

public enum DBTypeEnum {
    NULL(0),
    // 车系库
    CarSeries(1),
    // 车款库
    CarSpec(2),
    News(3),
    // 车友会
    Club(4),
    // 论坛
    Topic(5),
    // 二手车
    UsedCar(6),
    Video(7),
    KouBei(8),
    // 说客
    ShuoKe(9),
    LastedBulletin(10),
    Quotation(11),
    // 平台端
    PlatForm(14),
    THIRDPARTY(16),
    // 信息流广播
    FeedRadio(17),
    LiveVideo(18),
    // 说客(微信)
    WECHAT_SHOUKE(19),
    // 优创文章（微信）
    WECHAT_UCHUANG(20),
    REPLAY_VIDEO(21),
    // 图库
    Picture(22),
    // 游记
    Travel(23),
    ARTICLE_TOPIC(26),
    PROMOTION_ARTICLE(29),
    // 团购
    GROUP_PURCHASE(30),
    USEDCAR_ARTICLE(31),
    // VR新车
    VR_CAR(35),
    // 车主价
    OWNER_PRICE(36),
    // 调查问卷
    QUESTIONNAIRE(38),
    //车PK
    CAR_PK(47),
    VR_VIDEO(67),
    /**
     * 0x2710 is 10000, far above the other codes, which run from 0 to 67; NULL takes 0.
     */
    DEFAULT(0x2710);

    private int value;

    private DBTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

}
