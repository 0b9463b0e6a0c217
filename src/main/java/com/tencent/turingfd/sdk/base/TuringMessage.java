/*
 * Flat message that toByteArray encodes with each field's position in the array as its tag, from 0
 * to 28. Null fields are omitted, and primitives always appear. The static cache fields are shared
 * by all instances and are not encoded.
 */
package com.tencent.turingfd.sdk.base;

import java.util.ArrayList;

public class TuringMessage {
   public static ArrayList<Grapefruit> cacheGrapefruits;
   public static Filbert cacheFilbert;
   public static Foxnut cacheFoxnut;
   public static Date cacheDate;
   public static ArrayList<Flat> cacheFlats;
   public static ArrayList<Durian> cacheDurians;
   public static Lichee cacheLichee;
   public static Kiwifruit cacheKiwifruit;
   public static byte[] cacheData;

   public int tag0;
   /**
    * These empty defaults keep tags 1, 2, 4 and 7 in the output unless set to null; tag 2 is
    * written as a zero-count list.
    */
   public String tag1 = "";
   public ArrayList<Grapefruit> grapefruits = new ArrayList<>();
   public long tag3;
   public String tag4 = "";
   public int tag5;
   public int tag6;
   public String tag7 = "";
   public String tag8;
   public String tag9;
   public String tag10;
   public String tag11;
   public String tag12;
   public int tag13;
   public long tag14;
   public String tag15;
   public boolean tag16;
   public String tag17;
   public String tag18;
   public int tag19;
   public Filbert filbert;
   public Foxnut foxnut;
   public Date date;
   public long tag23;
   public ArrayList<Flat> flats;
   public ArrayList<Durian> durians;
   public Lichee lichee;
   public Kiwifruit kiwifruit;
   public byte[] data;

   public byte[] toByteArray() {
      // Array order defines the tags: filbert at index 20 gets tag 20, and inserting an entry
      // shifts every later tag.
      Object[] fields = {this.tag0, this.tag1, this.grapefruits, this.tag3, this.tag4, this.tag5, this.tag6, this.tag7,
            this.tag8, this.tag9, this.tag10, this.tag11, this.tag12, this.tag13, this.tag14, this.tag15, this.tag16,
            this.tag17, this.tag18, this.tag19, this.filbert, this.foxnut, this.date, this.tag23, this.flats,
            this.durians, this.lichee, this.kiwifruit, this.data};
      ProtoOutputStream out = new ProtoOutputStream();
      // Boxed ints, longs and the boolean take the Number and Boolean paths of ProtoOutputStream.
      for (int tag = 0; tag < fields.length; tag++) {
         out.write(fields[tag], tag);
      }
      return out.toByteArray();
   }
}
