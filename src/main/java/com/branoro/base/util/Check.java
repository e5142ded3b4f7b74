/*
 * Null-safe emptiness test for collections, where null counts as empty.
 */
package com.branoro.base.util;

import java.util.Collection;

public class Check {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
