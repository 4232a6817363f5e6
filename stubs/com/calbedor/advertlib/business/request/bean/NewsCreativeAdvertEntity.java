// Stand-in for the maker's advertlib NewsCreativeAdvertEntity: the creative headline ad of the old ad api.
package com.calbedor.advertlib.business.request.bean;

public class NewsCreativeAdvertEntity {
}
