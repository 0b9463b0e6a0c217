/*
 * Stores encrypted messages as files in a "10" folder under the app's private "turingfd"
 * directory, then reads them back and merges them. saveMessage serializes, packs and encrypts a
 * TuringMessage. It writes the result to a file named prefix_millis, where the prefix comes from
 * buildFilePrefix, and then trims older files with the same prefix. mergeStoredMessages sorts the
 * stored files and decodes those of the requested category with createFromFile. It folds every
 * message whose tag6 is 0 into the first such message and returns a Perseus holding the merged
 * message and the paths it drew on. The prefix_millis name format is what the writer, the pruner
 * and the reader all rely on.
 */
package com.tencent.turingfd.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Triangulum {
   public static final Holder<Triangulum> instance = new TriangulumHolder();

   /**
    * Joins the two numbers around a literal "00", so category 3 and subCategory 7 give "3007".
    * mergeStoredMessages gets the category back by integer division by 1000: 3007 / 1000 = 3. That
    * only works while subCategory has a single digit.
    */
   public final String buildFilePrefix(int category, int subCategory) {
      return category + "00" + subCategory;
   }

   /**
    * Undoes saveMessage. It reads the file bytes, decrypts them with DataUtils.getKey() and
    * unpacks them, then decodes fields by tag number from 0 to 28 in ascending order. The boolean
    * passed with each tag is true for tags 0 to 7 and false from tag 8 on.
    */
   public final TuringMessage createFromFile(String path) {
      byte[] data = DataUtils.unpack(DataUtils.decrypt(DataUtils.readFile(path), DataUtils.getKey()));
      TuringMessage message = new TuringMessage();
      ProtoInputStream input = new ProtoInputStream(data);
      message.tag0 = input.read(message.tag0, 0, true);
      message.tag1 = input.readString(1, true);
      // The cache fields are static on TuringMessage, and each is built only while it is still
      // null before being passed to read. Each list template holds one placeholder element.
      if (TuringMessage.cacheGrapefruits == null) {
         TuringMessage.cacheGrapefruits = new ArrayList<>();
         TuringMessage.cacheGrapefruits.add(new Grapefruit());
      }
      message.grapefruits = input.read(TuringMessage.cacheGrapefruits, 2, true);
      message.tag3 = input.read(message.tag3, 3, true);
      message.tag4 = input.readString(4, true);
      message.tag5 = input.read(message.tag5, 5, true);
      message.tag6 = input.read(message.tag6, 6, true);
      message.tag7 = input.readString(7, true);
      message.tag8 = input.readString(8, false);
      message.tag9 = input.readString(9, false);
      message.tag10 = input.readString(10, false);
      message.tag11 = input.readString(11, false);
      message.tag12 = input.readString(12, false);
      message.tag13 = input.read(message.tag13, 13, false);
      message.tag14 = input.read(message.tag14, 14, false);
      message.tag15 = input.readString(15, false);
      message.tag16 = input.read(message.tag16, 16, false);
      message.tag17 = input.readString(17, false);
      message.tag18 = input.readString(18, false);
      message.tag19 = input.read(message.tag19, 19, false);
      if (TuringMessage.cacheFilbert == null) {
         TuringMessage.cacheFilbert = new Filbert();
      }
      message.filbert = input.read(TuringMessage.cacheFilbert, 20, false);
      if (TuringMessage.cacheFoxnut == null) {
         TuringMessage.cacheFoxnut = new Foxnut();
      }
      message.foxnut = input.read(TuringMessage.cacheFoxnut, 21, false);
      if (TuringMessage.cacheDate == null) {
         TuringMessage.cacheDate = new Date();
      }
      message.date = input.read(TuringMessage.cacheDate, 22, false);
      message.tag23 = input.read(message.tag23, 23, false);
      if (TuringMessage.cacheFlats == null) {
         TuringMessage.cacheFlats = new ArrayList<>();
         TuringMessage.cacheFlats.add(new Flat());
      }
      message.flats = input.read(TuringMessage.cacheFlats, 24, false);
      if (TuringMessage.cacheDurians == null) {
         TuringMessage.cacheDurians = new ArrayList<>();
         TuringMessage.cacheDurians.add(new Durian());
      }
      message.durians = input.read(TuringMessage.cacheDurians, 25, false);
      if (TuringMessage.cacheLichee == null) {
         TuringMessage.cacheLichee = new Lichee();
      }
      message.lichee = input.read(TuringMessage.cacheLichee, 26, false);
      if (TuringMessage.cacheKiwifruit == null) {
         TuringMessage.cacheKiwifruit = new Kiwifruit();
      }
      message.kiwifruit = input.read(TuringMessage.cacheKiwifruit, 27, false);
      if (TuringMessage.cacheData == null) {
         TuringMessage.cacheData = new byte[1];
         TuringMessage.cacheData[0] = 0;
      }
      message.data = input.read(TuringMessage.cacheData, 28, false);
      return message;
   }

   /**
    * Returns the part after the first underscore as a number, so "3007_123456" gives 123456. A
    * name with no underscore, or whose second part is not a valid long, gives 0.
    */
   public static long parseTimestamp(File file) {
      String[] parts = file.getName().split("_");
      if (parts.length >= 2) {
         try {
            return Long.parseLong(parts[1]);
         } catch (Throwable e) {
            // malformed name: fall back to 0
         }
      }

      return 0L;
   }

   /**
    * Nothing is written when encryption returns null. An empty path means the folder could not be
    * found or created, and it skips both the write and the pruning. Every successful call adds a
    * new file, because the name ends in the current time in milliseconds.
    */
   public void saveMessage(Context context, int category, int subCategory, TuringMessage message) {
      byte[] data = DataUtils.encrypt(DataUtils.pack(message.toByteArray()), DataUtils.getKey());
      if (data != null) {
         File dir = context.getDir("turingfd", Context.MODE_PRIVATE);
         String path;
         if (dir != null) {
            File folder = new File(dir.getAbsolutePath() + File.separator + "10");
            if (folder.exists() || folder.mkdirs()) {
               path = folder.getAbsolutePath() + File.separator + this.buildFilePrefix(category, subCategory) + "_"
                     + System.currentTimeMillis();
            } else {
               path = "";
            }
         } else {
            path = "";
         }

         if (!TextUtils.isEmpty(path)) {
            DataUtils.writeFile(path, data);
            // Pruning runs only after a path was built, and the file just written counts toward
            // the limit.
            String prefix = this.buildFilePrefix(category, subCategory);
            File baseDir = context.getDir("turingfd", Context.MODE_PRIVATE);
            String oldestPath;
            // Once more than six files carry this prefix, the oldest one is removed.
            if (baseDir != null) {
               File folder = new File(baseDir.getAbsolutePath() + File.separator + "10");
               if (folder.exists()) {
                  File[] files = folder.listFiles();
                  if (files != null) {
                     List<File> matched = new ArrayList<>();
                     for (File file : files) {
                        // startsWith only collects candidates; the exact prefix and the two-part
                        // form are checked below before any timestamp is parsed.
                        if (file.getName().startsWith(prefix)) {
                           matched.add(file);
                        }
                     }
                     if (matched.size() > 6) {
                        List<Long> timestamps = new ArrayList<>();
                        for (File file : matched) {
                           String[] parts = file.getName().split("_");
                           if (parts.length == 2 && parts[0].equals(prefix)) {
                              timestamps.add(Long.valueOf(Long.parseLong(parts[1])));
                           }
                        }
                        // At most one file is deleted per call. With seven matching files, the
                        // smallest timestamp (the earliest write) is turned back into a path and
                        // removed, leaving six.
                        if (timestamps.size() > 6) {
                           Collections.sort(timestamps);
                           oldestPath = folder.getAbsolutePath() + File.separator + prefix + "_" + timestamps.get(0);
                        } else {
                           oldestPath = "";
                        }
                     } else {
                        oldestPath = "";
                     }
                  } else {
                     oldestPath = "";
                  }
               } else {
                  oldestPath = "";
               }
            } else {
               oldestPath = "";
            }

            if (!TextUtils.isEmpty(oldestPath)) {
               (new File(oldestPath)).delete();
            }
         }
      }

   }

   /**
    * A category of -1 selects every file. Files are read in StoredFileComparator order, and the
    * LinkedHashMap keeps that order for the merge. A file that fails to parse or decode is marked
    * for deletion on exit.
    */
   public Perseus mergeStoredMessages(Context context, int category) {
      // Stays null when no file decodes, or when none of the decoded messages has tag6 equal to 0.
      Perseus result = null;
      Map<String, TuringMessage> messages = new LinkedHashMap<>();
      File dir = context.getDir("turingfd", Context.MODE_PRIVATE);
      if (dir != null) {
         File folder = new File(dir.getAbsolutePath() + File.separator + "10");
         if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
               Arrays.sort(files, new StoredFileComparator(this));
               for (File file : files) {
                  try {
                     String[] parts = file.getName().split("_");
                     // The category is the name's prefix divided by 1000, so "3007_123456" belongs
                     // to category 3. A name that does not split into two parts maps to -1, so it
                     // is read only when every file is requested. A non-numeric prefix throws and
                     // goes to the catch below.
                     if (category == (parts == null || parts.length != 2 ? -1 : Integer.valueOf(parts[0]).intValue() / 1000)
                           || category == -1) {
                        TuringMessage message = this.createFromFile(file.getAbsolutePath());
                        messages.put(file.getAbsolutePath(), message);
                     }
                  } catch (Throwable e) {
                     file.deleteOnExit();
                  }
               }
            }
         }
      }

      if (messages.size() != 0) {
         List<String> paths = new ArrayList<>();
         TuringMessage merged = null;
         for (String path : messages.keySet()) {
            TuringMessage message = messages.get(path);
            // Only messages with tag6 equal to 0 take part. The first such message becomes the
            // merge target itself and is changed in place by later appends.
            if (message != null && message.tag6 == 0) {
               // The path is recorded before the size check below, so a file whose content the cap
               // skips is still listed in the result.
               paths.add(path);
               if (merged == null) {
                  merged = message;
                  continue;
               }

               ArrayList<Grapefruit> grapefruits = merged.grapefruits;
               // count is recomputed on every pass over the merged grapefruits, so it grows as
               // messages are appended. It counts the Haw entries whose guavasByKey contains key
               // 0, and it is 0 when the list is null or empty.
               int count;
               if (grapefruits != null && grapefruits.size() != 0) {
                  count = 0;
                  for (Grapefruit grapefruit : grapefruits) {
                     ArrayList<Haw> haws = grapefruit.haws;
                     if (haws != null) {
                        for (Haw haw : haws) {
                           Map<Integer, ArrayList<Guava>> guavasByKey = haw.guavasByKey;
                           if (guavasByKey != null && guavasByKey.containsKey(0)) {
                              count++;
                           }
                        }
                     }
                  }
               } else {
                  count = 0;
               }

               // At a count of 119, one more whole message is still appended, even if that takes
               // the total past 120; at 120 or more, nothing is appended.
               if (count < 120) {
                  merged.grapefruits.addAll(message.grapefruits);
                  Date date = merged.date;
                  Date otherDate = message.date;
                  // A missing Date or entry list on either side is replaced by an empty one, so
                  // addAll never gets null; the merged message keeps the combined Date.
                  if (date == null) {
                     date = new Date();
                  }
                  if (date.entries == null) {
                     date.entries = new ArrayList<>();
                  }
                  if (otherDate == null) {
                     otherDate = new Date();
                  }
                  if (otherDate.entries == null) {
                     otherDate.entries = new ArrayList<>();
                  }
                  date.entries.addAll(otherDate.entries);
                  merged.date = date;
               }
            }
         }

         MergeResult mergeResult;
         if (merged != null) {
            // The merged grapefruits are ordered with GrapefruitComparator after all appends.
            Collections.sort(merged.grapefruits, new GrapefruitComparator(this));
            mergeResult = new MergeResult();
            mergeResult.message = merged;
            mergeResult.paths = paths;
         } else {
            mergeResult = null;
         }

         if (mergeResult != null) {
            result = new Perseus(mergeResult.message, mergeResult.paths);
         }
      }

      return result;
   }

   /**
    * Pairs the merged message with the path of every file that took part, before both go into
    * Perseus.
    */
   private static class MergeResult {
      public TuringMessage message;
      public List<String> paths;
   }
}
