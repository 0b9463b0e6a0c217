/*
 * Holds a TuringMessage and a list of path strings in final fields, stored as passed.
 */
package com.tencent.turingfd.sdk.base;

import java.util.List;

public class Perseus {
   public final TuringMessage message;
   public final List<String> paths;

   public Perseus(TuringMessage message, List<String> paths) {
      this.message = message;
      this.paths = paths;
   }
}
