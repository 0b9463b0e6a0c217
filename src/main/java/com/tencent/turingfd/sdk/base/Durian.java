/*
 * Struct with one required long under tag 0; readFrom throws if the tag is missing.
 */
package com.tencent.turingfd.sdk.base;

public class Durian extends ProtoStruct {
   public long time;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.time, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.time = in.read(this.time, 0, true);
   }
}
