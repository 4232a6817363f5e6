// Stand-in for the maker's commonlib LabelEntity: one label.
package com.calbedor.commonlib.view.labelview;

public class LabelEntity {
}
