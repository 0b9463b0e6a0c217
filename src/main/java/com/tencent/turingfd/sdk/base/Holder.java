/*
 * Creates its value lazily, once, with double-checked locking on a volatile field; if create
 * returns null, the next get calls it again.
 */
package com.tencent.turingfd.sdk.base;

public abstract class Holder<T> {
   private volatile T value;

   protected abstract T create();

   public final T get() {
      if (this.value == null) {
         synchronized (this) {
            if (this.value == null) {
               this.value = this.create();
            }
         }
      }
      return this.value;
   }
}
