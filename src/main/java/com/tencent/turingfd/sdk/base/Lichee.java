/*
 * Struct with one optional string under tag 0; a missing tag leaves name null.
 */
package com.tencent.turingfd.sdk.base;

public class Lichee extends ProtoStruct {
   public String name;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.name, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.name = in.readString(0, false);
   }
}
