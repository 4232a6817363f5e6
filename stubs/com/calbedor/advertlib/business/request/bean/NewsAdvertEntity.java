// Stand-in for the maker's advertlib NewsAdvertEntity: an in-feed ad of the old ad api.
package com.calbedor.advertlib.business.request.bean;

public class NewsAdvertEntity {
}
