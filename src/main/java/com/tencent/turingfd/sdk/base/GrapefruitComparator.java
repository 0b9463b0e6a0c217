/*
 * Orders Grapefruit values by ascending timestamp with Long.compare, which cannot overflow as
 * subtracting longs could.
 */
package com.tencent.turingfd.sdk.base;

import java.util.Comparator;

public class GrapefruitComparator implements Comparator<Grapefruit> {
   public GrapefruitComparator(Triangulum triangulum) {
   }

   @Override
   public int compare(Grapefruit a, Grapefruit b) {
      return Long.compare(a.timestamp, b.timestamp);
   }
}
