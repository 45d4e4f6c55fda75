/*
 * Orders File objects by modification time, newest first, for sorting file listings.
 */
package app.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Example: files stamped 1000 and 2000 give Long.compare(2000, 1000) = 1, so the older file sorts
 * after the newer one.
 */
public class FileDateDescendingComparator implements Comparator {

    /**
     * Reverse order puts the newest lastModified first. Arguments that are not File throw
     * ClassCastException.
     */
    public int compare(Object o1, Object o2) {

        //compare date order is reverese for sort dates with decending order

        return Long.compare(( (File) o2).lastModified(),( (File) o1).lastModified());
    }

}
