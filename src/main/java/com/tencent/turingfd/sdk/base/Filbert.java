/*
 * Struct with one optional string under tag 0; a missing tag leaves id null.
 */
package com.tencent.turingfd.sdk.base;

public class Filbert extends ProtoStruct {
   public String id;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.id, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.id = in.readString(0, false);
   }
}
