/*
 * Nests an Extra interface inside a picker constants interface; neither declares members.
 */
package com.youzan.imagepicker;

public interface ImagePickerConstants {
  interface Extra {
  }
}
