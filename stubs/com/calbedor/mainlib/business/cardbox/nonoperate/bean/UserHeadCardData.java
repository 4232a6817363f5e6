// Stand-in for the maker's mainlib UserHeadCardData: the user head data of a card.
package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

public class UserHeadCardData {
}
