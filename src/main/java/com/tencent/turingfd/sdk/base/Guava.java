/*
 * Struct with one optional string under tag 0, used as the list element inside Haw's map.
 */
package com.tencent.turingfd.sdk.base;

public class Guava extends ProtoStruct {
   public String value;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.value, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.value = in.readString(0, false);
   }
}
