/*
 * Base for encodable structs: toByteArray runs writeTo into a new ProtoOutputStream, and
 * ProtoInputStream fills instances through readFrom.
 */
package com.tencent.turingfd.sdk.base;

public abstract class ProtoStruct {
   public abstract void writeTo(ProtoOutputStream out);

   public abstract void readFrom(ProtoInputStream in);

   public byte[] toByteArray() {
      ProtoOutputStream out = new ProtoOutputStream();
      this.writeTo(out);
      return out.toByteArray();
   }
}
