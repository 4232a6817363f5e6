// Stand-in for the maker's advertlib PullAdvertItemBean: the ad of the pull-further list.
package com.calbedor.advertlib.business.entity;

public class PullAdvertItemBean {
}
