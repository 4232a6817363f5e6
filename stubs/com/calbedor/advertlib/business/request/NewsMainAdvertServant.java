// Stand-in for the maker's advertlib NewsMainAdvertServant: the old home ad request.
package com.calbedor.advertlib.business.request;

public class NewsMainAdvertServant {
}
