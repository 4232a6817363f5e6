// Stand-in for the maker's advertlib ADPVPushManager: ad exposure reports.
package com.calbedor.advertlib.common.pv;

public class ADPVPushManager {
}
