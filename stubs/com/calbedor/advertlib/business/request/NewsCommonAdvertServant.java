// Stand-in for the maker's advertlib NewsCommonAdvertServant: the old in-feed ad request.
package com.calbedor.advertlib.business.request;

public class NewsCommonAdvertServant {
}
