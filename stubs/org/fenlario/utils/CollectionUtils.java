/* Stand-in for the server's CollectionUtils: collection helpers. */
package org.fenlario.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {
    /** the elements that occur more than once, each listed once, in order of their second occurrence */
    public static <T> List<T> getDuplicateElementsOfList(List<T> list) {
        Set<T> seen = new HashSet<>();
        Set<T> dups = new LinkedHashSet<>();
        if (list != null) {
            for (T t : list) {
                if (!seen.add(t)) {
                    dups.add(t);
                }
            }
        }
        return new ArrayList<>(dups);
    }
}
