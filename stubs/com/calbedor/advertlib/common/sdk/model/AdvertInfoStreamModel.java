// Stand-in for the maker's advertlib AdvertInfoStreamModel: loads in-feed SDK ads into a list adapter.
package com.calbedor.advertlib.common.sdk.model;

public class AdvertInfoStreamModel {
}
