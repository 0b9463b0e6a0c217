/*
 * Struct with a required timestamp under tag 0 and an optional list of Haw structs under tag 1.
 */
package com.tencent.turingfd.sdk.base;

import java.util.ArrayList;
import java.util.Collections;

public class Grapefruit extends ProtoStruct {
   /**
    * The single Haw only tells the reader to build each element by reflection.
    */
   private static final ArrayList<Haw> HAWS_TEMPLATE = new ArrayList<>(Collections.singletonList(new Haw()));

   public long timestamp;
   public ArrayList<Haw> haws;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.timestamp, 0);
      out.write(this.haws, 1);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.timestamp = in.read(this.timestamp, 0, true);
      this.haws = in.read(HAWS_TEMPLATE, 1, false);
   }
}
