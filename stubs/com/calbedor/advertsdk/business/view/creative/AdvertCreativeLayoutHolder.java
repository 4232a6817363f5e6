// Stand-in for the maker's advertsdk AdvertCreativeLayoutHolder: builds the creative (expandable) headline ad.
package com.calbedor.advertsdk.business.view.creative;

public class AdvertCreativeLayoutHolder {
}
