// Stand-in for the maker's advertlib VideoPageFinalAdvertServant: the old video page ad request.
package com.calbedor.advertlib.business.request;

public class VideoPageFinalAdvertServant {
}
