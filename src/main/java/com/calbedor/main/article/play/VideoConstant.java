/*
 * Page type codes that VideoCardPresenterImpl compares. The six codes 256, 257, 258, 261, 272 and
 * 273 turn on its mute-mode behavior; the others leave it off.
 */
package com.calbedor.main.article.play;

public interface VideoConstant {
    public interface PageType {
        int PAGE_TYPE_FRIST_INTELL = 0;

        int PAGE_TYPE_FIRST = 256;
        int PAGE_TYPE_ORIGINAL = 258;
        int PAGE_NEW_ENERGY = 261;
        int PAGE_AUTO_SHOW = 273;
        int PAGE_TYPE_ORIGINAL_VIDEO = 257;
        int PAGE_CAR_VIDEO = 272;

        int PAGE_VIDEO_LIST = 260;

        int PAGE_NEW_ENERGY_SECOND = 262;

        int PAGE_PIC_PAGE = 265;
        int PAGE_AUTO_SHOW_CAR_MORE_PAGE = 264;
    }
}
