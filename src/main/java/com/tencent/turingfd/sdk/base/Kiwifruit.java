/*
 * Struct with one required boolean under tag 0, written as 1 or 0 and read as true when nonzero.
 */
package com.tencent.turingfd.sdk.base;

public class Kiwifruit extends ProtoStruct {
   public boolean enabled;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.enabled, 0);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.enabled = in.read(this.enabled, 0, true);
   }
}
