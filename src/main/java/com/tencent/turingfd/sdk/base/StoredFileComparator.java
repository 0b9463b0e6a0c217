/*
 * Orders files by the timestamp Triangulum.parseTimestamp gives, breaking ties by file name so
 * files with equal timestamps still order deterministically.
 */
package com.tencent.turingfd.sdk.base;

import java.io.File;
import java.util.Comparator;

public class StoredFileComparator implements Comparator<File> {
   public StoredFileComparator(Triangulum triangulum) {
   }

   @Override
   public int compare(File a, File b) {
      int order = Long.compare(Triangulum.parseTimestamp(a), Triangulum.parseTimestamp(b));
      return order != 0 ? order : a.getName().compareTo(b.getName());
   }
}
