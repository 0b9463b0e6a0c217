/*
 * Struct holding an optional string list under tag 0; the one-element template tells
 * ProtoInputStream to decode each entry as a string.
 */
package com.tencent.turingfd.sdk.base;

import java.util.ArrayList;
import java.util.Collections;

public class Date extends ProtoStruct {
   private static final ArrayList<String> ENTRIES_TEMPLATE = new ArrayList<>(Collections.singletonList(""));

   public ArrayList<String> entries;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.entries, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.entries = in.read(ENTRIES_TEMPLATE, 0, false);
   }
}
