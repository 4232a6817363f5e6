// Stand-in for the maker's mainlib CardViewHolder: the holder of an operation card view.
package com.calbedor.mainlib.business.cardbox.operate.cardholder;

public class CardViewHolder {
}
