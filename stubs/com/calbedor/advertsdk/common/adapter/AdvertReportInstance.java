// Stand-in for the maker's advertsdk AdvertReportInstance: ad exposure reports of one scene.
package com.calbedor.advertsdk.common.adapter;

public class AdvertReportInstance {
}
