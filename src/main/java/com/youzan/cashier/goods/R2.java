/*
 * Holds empty nested classes, one per resource kind, giving a static namespace for resource
 * constants under this package.
 */
package com.youzan.cashier.goods;

public final class R2 {
  public static final class attr {
  }
  public static final class bool {
  }
  public static final class color {
  }
  public static final class dimen {
  }
  public static final class drawable {
  }
  public static final class id {
  }
  public static final class integer {
  }
  public static final class string {
  }
  public static final class array {
  }
}
