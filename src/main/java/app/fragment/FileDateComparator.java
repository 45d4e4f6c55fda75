/*
 * Orders File objects by last-modified time, oldest first; for example, times 1000 and 2000 give a
 * negative result.
 */
package app.fragment;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2) {
        File file1 = (File)o1;
        File file2 = (File)o2;
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}
