// Stand-in for the maker's advertlib MainAppAdvertRequest: the ad request of the main app.
package com.calbedor.advertlib.common.sdk.request;

public class MainAppAdvertRequest {
}
