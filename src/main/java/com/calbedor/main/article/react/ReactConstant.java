/*
 * Holds integer page-source codes, 1 and 2, for the card pages.
 */
package com.calbedor.main.article.react;

public class ReactConstant {


    public static class CardPageSource {
        public static final int PAGE_SOURCE_FRIST_INTELLIGENT = 1;

        public static final int PAGE_SOURCE_NEW_ENERGY = 2;
    }


}
