/*
 * Struct with one required int under tag 0, stored as an 8-byte long and narrowed on read.
 */
package com.tencent.turingfd.sdk.base;

public class Foxnut extends ProtoStruct {
   public int level;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.level, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.level = in.read(this.level, 0, true);
   }
}
