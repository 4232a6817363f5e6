// Stand-in for the maker's mainlib AbstractAdvertLayoutFactory: builds the banner view of a creative ad.
package com.calbedor.mainlib.common.view.adv.factory;

public abstract class AbstractAdvertLayoutFactory {
}
