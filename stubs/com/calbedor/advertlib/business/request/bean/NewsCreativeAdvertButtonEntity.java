// Stand-in for the maker's advertlib NewsCreativeAdvertButtonEntity: a button of the creative headline ad.
package com.calbedor.advertlib.business.request.bean;

public class NewsCreativeAdvertButtonEntity {
}
