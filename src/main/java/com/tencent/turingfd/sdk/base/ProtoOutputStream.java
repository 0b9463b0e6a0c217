/*
 * Encodes each non-null value as a tag byte, a type byte and a payload, in call order. Numbers and
 * booleans become 8-byte big-endian longs. Strings, byte arrays and nested structs become a 4-byte
 * length plus bytes, and lists and maps a 4-byte count plus tagged elements.
 */
package com.tencent.turingfd.sdk.base;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class ProtoOutputStream {
   static final int NUMBER = 0;
   static final int STRING = 1;
   static final int BYTES = 2;
   static final int STRUCT = 3;
   static final int LIST = 4;
   static final int MAP = 5;

   private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
   private final DataOutputStream out = new DataOutputStream(this.bytes);

   static int typeOf(Object value) {
      // Booleans share the number code, so only the reader's template tells them apart.
      if (value instanceof Number || value instanceof Boolean) {
         return NUMBER;
      } else if (value instanceof String) {
         return STRING;
      } else if (value instanceof byte[]) {
         return BYTES;
      } else if (value instanceof ProtoStruct) {
         return STRUCT;
      } else if (value instanceof List) {
         return LIST;
      } else if (value instanceof Map) {
         return MAP;
      }
      throw new IllegalArgumentException("unsupported type " + value.getClass());
   }

   public void write(Object value, int tag) {
      // A skipped null lets the reader find the next tag and treat this field as absent.
      if (value == null) {
         return;
      }
      try {
         // Only the low 8 bits are written and the reader compares the unsigned byte, so tags must
         // stay within 0 to 255.
         this.out.writeByte(tag);
         this.out.writeByte(typeOf(value));
         this.writeValue(value);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }

   private void writeValue(Object value) throws IOException {
      if (value instanceof Number) {
         // Every Number takes 8 bytes, so an int field costs 10 bytes with its tag and type.
         this.out.writeLong(((Number) value).longValue());
      } else if (value instanceof Boolean) {
         this.out.writeLong((Boolean) value ? 1L : 0L);
      } else if (value instanceof String) {
         this.writeBytes(((String) value).getBytes(StandardCharsets.UTF_8));
      } else if (value instanceof byte[]) {
         this.writeBytes((byte[]) value);
      } else if (value instanceof ProtoStruct) {
         this.writeBytes(((ProtoStruct) value).toByteArray());
      } else if (value instanceof List) {
         List<?> list = (List<?>) value;
         this.out.writeInt(list.size());
         for (Object element : list) {
            this.write(element, 0);
         }
      } else {
         Map<?, ?> map = (Map<?, ?>) value;
         this.out.writeInt(map.size());
         for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys get tag 0 and values tag 1, in the map's iteration order.
            this.write(entry.getKey(), 0);
            this.write(entry.getValue(), 1);
         }
      }
   }

   private void writeBytes(byte[] data) throws IOException {
      this.out.writeInt(data.length);
      this.out.write(data);
   }

   public byte[] toByteArray() {
      return this.bytes.toByteArray();
   }
}
