// Stand-in for the maker's mainlib UserHeadCardEntity: the user head of a card.
package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

public class UserHeadCardEntity {
}
