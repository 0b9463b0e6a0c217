/*
 * Struct holding a map from integer keys to Guava lists under tag 0.
 */
package com.tencent.turingfd.sdk.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class Haw extends ProtoStruct {
   /**
    * Only the first entry is read: its key selects the number decoder and its one-Guava list sets
    * the element type.
    */
   private static final Map<Integer, ArrayList<Guava>> GUAVAS_TEMPLATE =
         Collections.singletonMap(0, new ArrayList<>(Collections.singletonList(new Guava())));

   public Map<Integer, ArrayList<Guava>> guavasByKey;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.guavasByKey, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.guavasByKey = in.read(GUAVAS_TEMPLATE, 0, false);
   }
}
