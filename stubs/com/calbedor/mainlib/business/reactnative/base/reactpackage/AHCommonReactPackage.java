// Stand-in for the maker's mainlib common RN package (its native modules need the RN engine; none run here).
package com.calbedor.mainlib.business.reactnative.base.reactpackage;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseReactPackage;

public class AHCommonReactPackage extends AHBaseReactPackage {
}
