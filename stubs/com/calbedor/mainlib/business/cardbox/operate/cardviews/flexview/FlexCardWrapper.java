// Stand-in for the maker's mainlib FlexCardWrapper: wraps a flex operation card.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview;

public class FlexCardWrapper {
}
