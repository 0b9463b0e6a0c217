/*
 * Decodes the tag, type and payload records that ProtoOutputStream writes, reading fields strictly
 * in sequence from one ByteBuffer. Each read passes a template whose runtime type picks the
 * decoder. In the primitive overloads the template is also the value returned when an optional tag
 * is absent. Nested structs decode from their length-prefixed bytes in a fresh stream, and lists
 * and maps recurse through readField.
 */
package com.tencent.turingfd.sdk.base;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtoInputStream {
   private final ByteBuffer buffer;

   public ProtoInputStream(byte[] data) {
      this.buffer = ByteBuffer.wrap(data);
   }

   public int read(int template, int tag, boolean required) {
      Object value = this.readField(template, tag, required);
      return value == null ? template : (Integer) value;
   }

   public long read(long template, int tag, boolean required) {
      Object value = this.readField(template, tag, required);
      return value == null ? template : (Long) value;
   }

   public boolean read(boolean template, int tag, boolean required) {
      Object value = this.readField(template, tag, required);
      return value == null ? template : (Boolean) value;
   }

   /**
    * The empty string only selects the string decoder; a missing optional tag yields null.
    */
   public String readString(int tag, boolean required) {
      return (String) this.readField("", tag, required);
   }

   @SuppressWarnings("unchecked")
   public <T> T read(T template, int tag, boolean required) {
      return (T) this.readField(template, tag, required);
   }

   private Object readField(Object template, int tag, boolean required) {
      // Peeks without advancing, so an unmatched tag stays in place for the next field; callers
      // must therefore request tags in the order they were written.
      if (!this.buffer.hasRemaining() || (this.buffer.get(this.buffer.position()) & 0xFF) != tag) {
         if (required) {
            throw new IllegalStateException("missing tag " + tag);
         }
         return null;
      }
      this.buffer.get();
      int type = this.buffer.get();
      // A mismatch, such as a string template where a long was written, aborts decoding.
      if (type != ProtoOutputStream.typeOf(template)) {
         throw new IllegalStateException("type " + type + " at tag " + tag);
      }
      return this.readValue(template);
   }

   private Object readValue(Object template) {
      if (template instanceof Integer) {
         // Narrows the stored long, so 4294967297 comes back as 1.
         return (int) this.buffer.getLong();
      } else if (template instanceof Long) {
         return this.buffer.getLong();
      } else if (template instanceof Boolean) {
         return this.buffer.getLong() != 0L;
      } else if (template instanceof String) {
         return new String(this.readBytes(), StandardCharsets.UTF_8);
      } else if (template instanceof byte[]) {
         return this.readBytes();
      } else if (template instanceof ProtoStruct) {
         try {
            // Each nested struct class needs a no-argument constructor.
            ProtoStruct struct = (ProtoStruct) template.getClass().getDeclaredConstructor().newInstance();
            // A separate stream over just the struct's bytes keeps the nested read from running
            // past them.
            struct.readFrom(new ProtoInputStream(this.readBytes()));
            return struct;
         } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
         }
      }
      // A negative count reads as empty.
      int count = this.buffer.getInt();
      if (template instanceof List) {
         Object element = ((List<?>) template).get(0);
         List<Object> list = new ArrayList<>();
         for (int i = 0; i < count; i++) {
            list.add(this.readField(element, 0, true));
         }
         return list;
      }
      // Map entries alternate tags 0 and 1; a duplicate key keeps the later value.
      Map.Entry<?, ?> entry = ((Map<?, ?>) template).entrySet().iterator().next();
      Map<Object, Object> map = new HashMap<>();
      for (int i = 0; i < count; i++) {
         map.put(this.readField(entry.getKey(), 0, true), this.readField(entry.getValue(), 1, true));
      }
      return map;
   }

   private byte[] readBytes() {
      int length = this.buffer.getInt();
      // Rejects a corrupt length prefix before allocating the array.
      if (length < 0 || length > this.buffer.remaining()) {
         throw new IllegalStateException("bad length " + length);
      }
      byte[] data = new byte[length];
      this.buffer.get(data);
      return data;
   }
}
