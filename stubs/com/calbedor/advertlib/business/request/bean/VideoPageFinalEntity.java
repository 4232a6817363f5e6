// Stand-in for the maker's advertlib VideoPageFinalEntity: the video page ad of the old ad api.
package com.calbedor.advertlib.business.request.bean;

public class VideoPageFinalEntity {
}
