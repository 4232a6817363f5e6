// Stand-in for the maker's advertlib ADPVOnAxes: ad exposure along a scroll axis.
package com.calbedor.advertlib.business.pv;

public class ADPVOnAxes {
}
