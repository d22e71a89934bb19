/*
 * Orders files newest first by modification time.
 */
package comparator;

import java.io.File;
import java.util.Comparator;

/**
 * 文件按修改时间排序，最新的在前.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        // Swapped arguments give descending order. Files that do not exist report 0 and sort last.
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
