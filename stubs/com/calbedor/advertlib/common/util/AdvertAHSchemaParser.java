// Stand-in for the maker's advertlib AdvertAHSchemaParser: opens the app scheme of an ad click.
package com.calbedor.advertlib.common.util;

public class AdvertAHSchemaParser {
}
