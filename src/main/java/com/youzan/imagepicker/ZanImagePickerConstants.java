/*
 * Shared keys and codes for the picker flow. Extra keys name caller options in the launching
 * Intent, and State keys name the same options in a saved Bundle. Result holds codes and extras
 * exchanged with the chooser and crop screens, and RequestCode separates the chooser launch from
 * the storage permission request.
 */
package com.youzan.imagepicker;

public interface ZanImagePickerConstants {
  interface Extra {
    int CROP_CODE = 3001;

    interface Result {
      int RESULT_SINGLE = 1003;
      int RESULT_MULTI = 1002;
      int RESULT_TAKE_PHOTO = 1022;

      String TAKE_PHOTO_PATH = "take_photo_path";
      String SELECTED_PIC_URI = "selected_pic_uri";
      String SELECTED_PIC_URIs = "selected_pic_uris";

      String CROP_RESULT_OUTPUT = "output";
    }

    interface State {
      String MAX_PIC_NUM = "state_max_pic_num";
      String MAX_WIDTH = "state_max_width";
      String MAX_HEIGHT = "state_max_height";
      String ASPECT_RATIO_X = "state_aspect_ratio_x";
      String ASPECT_RATIO_Y = "state_aspect_ratio_y";
      String CHOOSE_PIC_NOT_CROP = "state_choose_pic_not_crop";
      String IS_SHOW_CAMERA = "state_is_show_camera";
    }

    interface RequestCode {
      int CHOOSE_PIC_FOR_IMAGE_PICKER = 1001;
      int PERMISSION_RQC_STORAGE_FOR_CHOOSE_PIC = 101;
    }

    String MAX_PIC_NUM = "max_pic_num";
    String ASPECT_RATIO_X = "aspect_ratio_x";
    String ASPECT_RATIO_Y = "aspect_ratio_y";
    String MAX_WIDTH = "max_width";
    String MAX_HEIGHT = "max_height";
    String CHOOSE_PIC_NOT_CROP = "choose_pic_not_crop";
    String IS_SHOW_CAMERA = "is_show_camera";

    /**
     * Result code the picker reports to its own caller on success, distinct from
     * Activity.RESULT_OK.
     */
    int RESULT_SUCCESS = 3011;
  }
}
