// Stand-in for the maker's advertlib ADPVOnToggle: ad exposure of a shown/hidden ad.
package com.calbedor.advertlib.business.pv;

public class ADPVOnToggle {
}
