// Stand-in for the maker's advertlib NewsPagerAdvertEntity: a focus-picture ad of the old ad api.
package com.calbedor.advertlib.business.request.bean;

public class NewsPagerAdvertEntity {
}
