// Stand-in for the maker's advertlib NewsAdvertResult: the home ads of the old ad api.
package com.calbedor.advertlib.business.request.bean;

public class NewsAdvertResult {
}
