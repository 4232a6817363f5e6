// Stand-in for the maker's mainlib BaseCardEntity: an operation card parsed from the feed.
package com.calbedor.mainlib.business.cardbox.operate.model;

public class BaseCardEntity {
}
