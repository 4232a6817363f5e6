// Stand-in for the maker's commonlib ListUtils: null-or-empty test of a collection.
package com.calbedor.commonlib.tools;

import java.util.Collection;

public class ListUtils {

    public static boolean equalsNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
