// Stand-in for the maker's mainlib CardData: the data of an operation card.
package com.calbedor.mainlib.business.cardbox.operate.bean;

public class CardData {
}
