// Stand-in for the maker's advertlib ADPVOnListFocusPager: ad exposure of a focus pager.
package com.calbedor.advertlib.business.pv;

public class ADPVOnListFocusPager {
}
