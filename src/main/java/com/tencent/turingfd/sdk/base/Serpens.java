package com.tencent.turingfd.sdk.base;

public class Serpens extends Holder<Triangulum> {
   @Override
   protected Triangulum create() {
      return new Triangulum();
   }
}
