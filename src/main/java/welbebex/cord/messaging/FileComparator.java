/*
 * Sorts files by last-modified time in descending order.
 */
package welbebex.cord.messaging;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cached message files newest first by last-modified time, so pruneCache keeps the most
 * recent ones and deletes the oldest.
 */
class FileComparator implements Comparator<File> {

    final MessageManager owner;

    FileComparator(MessageManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(File lhs, File rhs) {
        // Comparing rhs against lhs reverses the natural order: a file stamped 200 sorts before
        // one stamped 100, and equal stamps compare as 0.
        return Long.valueOf(rhs.lastModified()).compareTo(lhs.lastModified());
    }
}
