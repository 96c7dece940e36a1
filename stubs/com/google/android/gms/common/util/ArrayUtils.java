// Stand-in for Google Play services' ArrayUtils (com.google.android.gms.common.util), written for
// this project. Only toArrayList, which works: a new, modifiable ArrayList holding the array's
// elements in order. A null array throws NullPointerException.
package com.google.android.gms.common.util;

import java.util.ArrayList;
import java.util.Arrays;

public final class ArrayUtils {
    private ArrayUtils() {}

    public static <T> ArrayList<T> toArrayList(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
