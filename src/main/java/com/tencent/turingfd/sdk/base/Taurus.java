package com.tencent.turingfd.sdk.base;

import java.util.Comparator;

public class Taurus implements Comparator<Grapefruit> {
   public Taurus(Triangulum triangulum) {
   }

   @Override
   public int compare(Grapefruit a, Grapefruit b) {
      return Long.compare(a.timestamp, b.timestamp);
   }
}
