// Stand-in for the maker's advertlib AdvertCommonModel: loads SDK ads for a set of area ids.
package com.calbedor.advertlib.common.sdk.model;

public abstract class AdvertCommonModel {
}
