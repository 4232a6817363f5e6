// Stand-in for the maker's advertlib PullLoadAdvertController: the pull-further-for-ad controller.
package com.calbedor.advertlib.business.pulladvert;

public class PullLoadAdvertController {
}
