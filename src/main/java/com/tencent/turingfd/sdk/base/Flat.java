/*
 * Key and value strings under tags 0 and 1. Either may be absent, and an absent one is read back
 * as null.
 */
package com.tencent.turingfd.sdk.base;

public class Flat extends ProtoStruct {
   public String key;
   public String value;

   @Override
   public void writeTo(ProtoOutputStream out) {
      out.write(this.key, 0);
      out.write(this.value, 1);
   }

   @Override
   public void readFrom(ProtoInputStream in) {
      this.key = in.readString(0, false);
      this.value = in.readString(1, false);
   }
}
