/*
 * Runs a pick-then-crop flow for a caller. After the storage permission check it launches the
 * chooser screen; unless cropping is turned off, it then sends each chosen or captured image
 * through the crop screen before returning results with RESULT_SUCCESS. Caller options arrive as
 * Intent extras and are saved under separate State keys when the activity is recreated. During
 * multi-picture cropping, pendingUris holds the chooser's list, currentIndex points at the next
 * entry and selectedUris collects crop outputs, and all three are kept in the saved Bundle.
 */
package com.youzan.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.youzan.edward.UCrop;
import com.youzan.imagepicker.choosepic.ChoosePicActivity;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ZanImagePickerActivity extends AppCompatActivity
  implements PermissionCallbacks {

  private int maxPicNum;
  private int aspectRatioX;
  private int aspectRatioY;
  private int maxWidth;
  private int maxHeight;
  private boolean choosePicNotCrop;
  private boolean showCamera;

  /**
   * Crop outputs in the order their crops finished; this list is returned as the result once
   * pendingUris is used up.
   */
  private ArrayList<String> selectedUris = new ArrayList<>();
  /**
   * The chooser's multi-pick list; it is replaced on each multi result and walked through by
   * currentIndex.
   */
  private ArrayList<String> pendingUris = new ArrayList<>();
  /**
   * Position of the next pendingUris entry to crop; it is advanced right after each crop is
   * launched, so it already points past the image being cropped.
   */
  private AtomicInteger currentIndex = new AtomicInteger(0);

  private static final String STATE_SELECTED_URIS = "state_selected_uris";
  private static final String STATE_PENDING_URIS = "state_pending_uris";
  private static final String STATE_CURRENT_INDEX = "state_current_index";

  /**
   * With maxPicNum 1 the uri goes out as a single string extra; otherwise it is wrapped in a
   * one-element list, so multi-pick callers always read a list.
   */
  private void finishWithPic(String uri) {
    Intent data = new Intent();
    if (maxPicNum == 1) {
      data.putExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI, uri);
    } else {
      ArrayList<String> selectedPics = new ArrayList<>();
      selectedPics.add(uri);
      data.putStringArrayListExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URIs,
        selectedPics);
    }
    setResult(ZanImagePickerConstants.Extra.RESULT_SUCCESS, data);
    finish();
  }

  private void finishWithPics(ArrayList<String> uris) {
    Intent data = new Intent();
    data.putStringArrayListExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URIs,
      uris);
    setResult(ZanImagePickerConstants.Extra.RESULT_SUCCESS, data);
    finish();
  }

  /**
   * Launches cropping with the configured aspect ratio and maximum size under CROP_CODE, so the
   * outcome comes back to the crop branch of onActivityResult.
   */
  private void startCrop(String uri) {
    UCrop crop = UCrop.of(this, Uri.parse(uri));
    crop.withAspectRatio((float) aspectRatioX, (float) aspectRatioY);
    crop.withMaxResultSize(maxWidth, maxHeight);
    crop.start(this, ZanImagePickerConstants.Extra.CROP_CODE);
  }

  /**
   * Single pick: returns the chosen uri unchanged when cropping is off, and otherwise crops it
   * first.
   */
  private void handleSingleResult(Intent data) {
    String picUri =
      data.getStringExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI);
    if (choosePicNotCrop) {
      Intent result = new Intent();
      result.putExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI, picUri);
      setResult(ZanImagePickerConstants.Extra.RESULT_SUCCESS, result);
      finish();
    } else {
      startCrop(picUri);
    }
  }

  private void handleMultiResult(Intent data) {
    final ArrayList<String> uris =
      data.getStringArrayListExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URIs);
    // Stored before branching, so cropNextPending can continue through the same list after each
    // crop.
    pendingUris = uris;
    if (choosePicNotCrop) {
      finishWithPics(uris);
    } else {
      ContextThemeWrapper contextThemeWrapper =
        new ContextThemeWrapper(this, R.style.ZanAlertDialogTheme);
      // The dialog cannot be dismissed, so the user must choose an item: position 0 starts
      // cropping, and position 1 returns the picks uncropped.
      new AlertDialog.Builder(contextThemeWrapper).setCancelable(false)
        .setItems(getResources().getStringArray(R.array.crop_or_original_array),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              if (which == 0) {
                // Skips empty entries and crops the first non-empty one. Example: with ["", a, b]
                // and index 0, entry 0 is skipped, a is cropped and the index becomes 2; a's crop
                // result then lets cropNextPending crop b and move the index to 3.
                while (currentIndex.get() <= uris.size() - 1) {
                  String uri = uris.get(currentIndex.get());
                  if (!TextUtils.isEmpty(uri)) {
                    startCrop(uri);
                    currentIndex.addAndGet(1);
                    return;
                  } else {
                    currentIndex.addAndGet(1);
                  }
                }
              } else if (1 == which) {
                finishWithPics(uris);
              }
            }
          }).show();
    }
  }

  /**
   * Camera path: finishWithPic shapes the result according to maxPicNum, or the photo is cropped
   * first.
   */
  private void handleTakePhoto(Intent data) {
    String uri = data.getStringExtra(ZanImagePickerConstants.Extra.Result.TAKE_PHOTO_PATH);
    if (choosePicNotCrop) {
      finishWithPic(uri);
    } else {
      startCrop(uri);
    }
  }

  /**
   * Tagged with the same request code that is passed to requestPermissions below. With the write
   * permission held, it opens the chooser with the picture limit and camera flag; otherwise it
   * asks for the permission with the storage rationale text.
   */
  @AfterPermissionGranted(
    ZanImagePickerConstants.Extra.RequestCode.PERMISSION_RQC_STORAGE_FOR_CHOOSE_PIC)
  private void checkPermissionAndOpenPicker() {
    String[] perms = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    if (ZanPermissions.hasPermissions(this, perms)) {
      Intent intent = new Intent(this, ChoosePicActivity.class);
      intent.putExtra(ZanImagePickerConstants.Extra.MAX_PIC_NUM, maxPicNum);
      intent.putExtra(ZanImagePickerConstants.Extra.IS_SHOW_CAMERA, showCamera);
      startActivityForResult(intent,
        ZanImagePickerConstants.Extra.RequestCode.CHOOSE_PIC_FOR_IMAGE_PICKER);
    } else {
      ZanPermissions.requestPermissions(this, getString(R.string.rationale_storage),
        ZanImagePickerConstants.Extra.RequestCode.PERMISSION_RQC_STORAGE_FOR_CHOOSE_PIC, perms);
    }
  }

  /**
   * Crops the entry at currentIndex and advances the index; once the index passes the last entry,
   * for example 3 for a three-item list, it returns all crop outputs collected in selectedUris.
   */
  private void cropNextPending() {
    if (currentIndex.get() <= pendingUris.size() - 1) {
      String uri = pendingUris.get(currentIndex.get());
      startCrop(uri);
      currentIndex.addAndGet(1);
    } else {
      Intent data = new Intent();
      data.putStringArrayListExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URIs,
        selectedUris);
      setResult(ZanImagePickerConstants.Extra.RESULT_SUCCESS, data);
      finish();
    }
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
    Log.d("ZanImagePickerActivity", "onPermissionsGranted:" + requestCode + ":" + perms);
  }

  /**
   * Both choices in the settings dialog finish this activity, so a denial ends the flow without a
   * result being set.
   */
  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
    ZanPermissions.showSettingsDialogIfDenied(this, getString(R.string.rationale_storage_again), android.R.string.ok,
      android.R.string.cancel, perms, new RationaleCallbacks() {
        @Override public void onRationaleAccepted() {
          ZanImagePickerActivity.this.finish();
        }

        @Override public void onRationaleDenied() {
          ZanImagePickerActivity.this.finish();
        }
      });
    Log.d("ZanImagePickerActivity", "onPermissionsDenied:" + requestCode + ":" + perms);
  }

  /**
   * Only two request codes are handled, the chooser's and the crop screen's; any other request
   * code is ignored.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (ZanImagePickerConstants.Extra.RequestCode.CHOOSE_PIC_FOR_IMAGE_PICKER == requestCode) {
      switch (resultCode) {
        // The chooser was backed out of, so this activity finishes without setting a result.
        case Activity.RESULT_CANCELED:
          finish();
          break;
        case ZanImagePickerConstants.Extra.Result.RESULT_SINGLE:
          handleSingleResult(data);
          break;
        case ZanImagePickerConstants.Extra.Result.RESULT_MULTI:
          handleMultiResult(data);
          break;
        case ZanImagePickerConstants.Extra.Result.RESULT_TAKE_PHOTO:
          handleTakePhoto(data);
          break;
        default:
          break;
      }
    } else if (ZanImagePickerConstants.Extra.CROP_CODE == requestCode) {
      switch (resultCode) {
        case Activity.RESULT_OK:
          Parcelable extra =
            data.getParcelableExtra(ZanImagePickerConstants.Extra.Result.CROP_RESULT_OUTPUT);
          selectedUris.add(extra.toString());
          // A single pick finishes on the first crop output; a multi pick moves on to the next
          // pending entry.
          if (maxPicNum == 1) {
            finishWithPic(selectedUris.get(0));
          } else {
            cropNextPending();
          }
          break;
        // Result code 96 adds nothing to selectedUris: a single pick returns an empty uri, and a
        // multi pick moves on to the next entry, so that image is left out.
        case 96:
          if (maxPicNum == 1) {
            finishWithPic("");
          } else {
            cropNextPending();
          }
          break;
        // Cancelling any crop ends the whole flow and discards crop outputs already collected.
        case Activity.RESULT_CANCELED:
          finish();
          break;
        default:
          Log.e("ZanImagePicker", "-resultCode=" + resultCode);
          break;
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A fresh start reads caller extras with defaults of one picture, a 1:1 ratio, a 1024 by 1024
    // maximum, cropping on and camera shown, then opens the picker.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      maxPicNum = intent.getIntExtra(ZanImagePickerConstants.Extra.MAX_PIC_NUM, 1);
      aspectRatioX = intent.getIntExtra(ZanImagePickerConstants.Extra.ASPECT_RATIO_X, 1);
      aspectRatioY = intent.getIntExtra(ZanImagePickerConstants.Extra.ASPECT_RATIO_Y, 1);
      choosePicNotCrop =
        intent.getBooleanExtra(ZanImagePickerConstants.Extra.CHOOSE_PIC_NOT_CROP, false);
      maxWidth = intent.getIntExtra(ZanImagePickerConstants.Extra.MAX_WIDTH, 1024);
      maxHeight = intent.getIntExtra(ZanImagePickerConstants.Extra.MAX_HEIGHT, 1024);
      showCamera = intent.getBooleanExtra(ZanImagePickerConstants.Extra.IS_SHOW_CAMERA, true);
      checkPermissionAndOpenPicker();
    } else {
      maxPicNum = savedInstanceState.getInt(ZanImagePickerConstants.Extra.State.MAX_PIC_NUM, 1);
      aspectRatioX =
        savedInstanceState.getInt(ZanImagePickerConstants.Extra.State.ASPECT_RATIO_X, 1);
      aspectRatioY =
        savedInstanceState.getInt(ZanImagePickerConstants.Extra.State.ASPECT_RATIO_Y, 1);
      maxWidth = savedInstanceState.getInt(ZanImagePickerConstants.Extra.State.MAX_WIDTH, 1024);
      maxHeight = savedInstanceState.getInt(ZanImagePickerConstants.Extra.State.MAX_HEIGHT, 1024);
      choosePicNotCrop =
        savedInstanceState.getBoolean(ZanImagePickerConstants.Extra.State.CHOOSE_PIC_NOT_CROP,
          false);
      showCamera =
        savedInstanceState.getBoolean(ZanImagePickerConstants.Extra.State.IS_SHOW_CAMERA, true);
      ArrayList<String> savedSelected = savedInstanceState.getStringArrayList(STATE_SELECTED_URIS);
      if (savedSelected != null) {
        selectedUris = savedSelected;
      }
      ArrayList<String> savedPending = savedInstanceState.getStringArrayList(STATE_PENDING_URIS);
      if (savedPending != null) {
        pendingUris = savedPending;
      }
      currentIndex.set(savedInstanceState.getInt(STATE_CURRENT_INDEX, 0));
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the result to ZanPermissions, with this activity as the PermissionCallbacks receiver.
    ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Writes the options under the State keys and the crop progress under the local keys that
   * onCreate reads back.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(ZanImagePickerConstants.Extra.State.MAX_PIC_NUM, maxPicNum);
    outState.putInt(ZanImagePickerConstants.Extra.State.ASPECT_RATIO_X, aspectRatioX);
    outState.putInt(ZanImagePickerConstants.Extra.State.ASPECT_RATIO_Y, aspectRatioY);
    outState.putBoolean(ZanImagePickerConstants.Extra.State.CHOOSE_PIC_NOT_CROP, choosePicNotCrop);
    outState.putInt(ZanImagePickerConstants.Extra.State.MAX_WIDTH, maxWidth);
    outState.putInt(ZanImagePickerConstants.Extra.State.MAX_HEIGHT, maxHeight);
    outState.putBoolean(ZanImagePickerConstants.Extra.State.IS_SHOW_CAMERA, showCamera);
    outState.putStringArrayList(STATE_SELECTED_URIS, selectedUris);
    outState.putStringArrayList(STATE_PENDING_URIS, pendingUris);
    outState.putInt(STATE_CURRENT_INDEX, currentIndex.get());
  }
}
