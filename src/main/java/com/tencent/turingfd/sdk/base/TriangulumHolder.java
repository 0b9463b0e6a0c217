/*
 * Holder that creates one Triangulum on the first get.
 */
package com.tencent.turingfd.sdk.base;

public class TriangulumHolder extends Holder<Triangulum> {
   @Override
   protected Triangulum create() {
      return new Triangulum();
   }
}
