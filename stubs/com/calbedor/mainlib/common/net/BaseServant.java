// Stand-in for the maker's mainlib BaseServant: the app servants' base; all the request work is in AHBaseServant.
package com.calbedor.mainlib.common.net;

import com.calbedor.net.core.AHBaseServant;

public class BaseServant<T> extends AHBaseServant<T> {
}
