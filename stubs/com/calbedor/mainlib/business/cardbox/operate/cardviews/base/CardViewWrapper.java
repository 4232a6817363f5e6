// Stand-in for the maker's mainlib CardViewWrapper: wraps an operation card view.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.base;

public class CardViewWrapper {
}
