// Stand-in for the maker's mainlib CardFactory: parses operation cards.
package com.calbedor.mainlib.business.cardbox.operate.factory;

public class CardFactory {
}
