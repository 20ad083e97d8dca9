/*
 * Hosts the picture-choosing fragment under a custom toolbar and turns its outcomes into result
 * codes for the picker flow. onCreate reads the picture limit and camera flag, builds the fragment
 * with any earlier selection, and only then sets up the toolbar, whose done button reads the
 * fragment's selection. Backing out through the toolbar button or the back key returns
 * RESULT_CANCELED. Finishing a multi pick returns RESULT_MULTI, and a RESULT_OK from a child
 * screen is treated as a camera capture and returned as RESULT_TAKE_PHOTO.
 */
package com.youzan.imagepicker.choosepic;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.youzan.imagepicker.BaseActivity;
import com.youzan.imagepicker.R;
import com.youzan.imagepicker.ZanImagePickerConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ChoosePicActivity extends BaseActivity {
  private int maxPicNum;
  private boolean showCamera = true;
  private ChoosePicFragment picFragment;
  private TextView doneText;

  private ArrayList<String> selectedUris = new ArrayList<>();

  /**
   * The enabled and clickable flags change together, and the text color switches between white and
   * the disabled color.
   */
  private void setDoneEnabled(boolean enabled) {
    doneText.setEnabled(enabled);
    doneText.setClickable(enabled);
    if (enabled) {
      doneText.setTextColor(getResources().getColor(android.R.color.white));
    } else {
      doneText.setTextColor(getResources().getColor(R.color.unenable_text_color));
    }
  }

  private void setupActionBar() {
    // getToolbar also installs the toolbar as the action bar, so this must run after
    // setContentView.
    toolbar = getToolbar();
    View view = getLayoutInflater().inflate(R.layout.imagepicker_actionbar_back_text_single_menu_btn, null);
    ActionBar.LayoutParams layoutParams =
      new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
        ActionBar.LayoutParams.MATCH_PARENT);
    toolbar.addView(view, layoutParams);

    TextView titleText = (TextView) view.findViewById(R.id.actionbar_text);
    titleText.setText(R.string.title_choose_pic);

    View backView = view.findViewById(R.id.actionbar_back_btn);
    backView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        cancelAndFinish();
      }
    });

    doneText = (TextView) view.findViewById(R.id.actionbar_single_menu_item_text);
    doneText.setVisibility(View.VISIBLE);
    // A single pick hides the done button; a multi pick starts with it disabled and zero selected.
    if (maxPicNum == 1) {
      doneText.setVisibility(View.GONE);
    } else {
      setDoneEnabled(false);
      doneText.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent();
          intent.putStringArrayListExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URIs,
            picFragment.getSelectedPics());
          setResult(ZanImagePickerConstants.Extra.Result.RESULT_MULTI, intent);
          finish();
        }
      });
      updateDoneText(0, maxPicNum);
    }
  }

  /**
   * Copies the cached camera file into the media store; a missing file is only logged, and the
   * path is still returned afterward.
   */
  private void insertPhotoToGallery() {
    File cacheFile = new File(picFragment.getCachedCameraPath());
    try {
      MediaStore.Images.Media.insertImage(getContentResolver(), cacheFile.getAbsolutePath(),
        cacheFile.getName(), "photo taken by camera");
    } catch (FileNotFoundException e) {
      Log.e("mirage", "insertImage failed, path is" + picFragment.getCachedCameraPath());
    }
  }

  private void cancelAndFinish() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  /**
   * Public so that selection changes can refresh the label. Example: 2 selected with a limit of 9
   * formats the counter string with 2 and 9 and enables the button; 0 shows the plain done text,
   * disabled.
   */
  public void updateDoneText(int selectedCount, int maxPicNum) {
    if (selectedCount > 0) {
      doneText.setText(String.format(getString(R.string.grid_action_done_with_selected_pic_num),
        selectedCount, maxPicNum));
      setDoneEnabled(true);
    } else {
      doneText.setText(R.string.action_done);
      setDoneEnabled(false);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1011 answered with 1012 replaces the stored selection and pushes it into the
    // fragment. The other branches test only the result code: RESULT_MULTI is passed through
    // unchanged, and RESULT_OK from any request is taken as a camera capture.
    if (1011 == requestCode && 1012 == resultCode) {
      selectedUris = data.getStringArrayListExtra("selected_pic_uris");
      picFragment.setSelectedPics(selectedUris);
    } else if (resultCode == ZanImagePickerConstants.Extra.Result.RESULT_MULTI) {
      setResult(ZanImagePickerConstants.Extra.Result.RESULT_MULTI, data);
      finish();
    } else if (resultCode == Activity.RESULT_OK) {
      insertPhotoToGallery();
      Intent intent = new Intent();
      intent.putExtra(ZanImagePickerConstants.Extra.Result.TAKE_PHOTO_PATH,
        picFragment.getCachedCameraPath());
      setResult(ZanImagePickerConstants.Extra.Result.RESULT_TAKE_PHOTO, intent);
      finish();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.imagepicker_activity_toolbar_fragment);
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      maxPicNum = intent.getIntExtra(ZanImagePickerConstants.Extra.MAX_PIC_NUM, 1);
      showCamera = intent.getBooleanExtra(ZanImagePickerConstants.Extra.IS_SHOW_CAMERA, true);
    } else {
      // Restoring uses the literal keys written by onSaveInstanceState; a missing int or boolean
      // reads as 0 or false.
      selectedUris =
        savedInstanceState.getStringArrayList("state_selected_pic_uris");
      maxPicNum = savedInstanceState.getInt("state_max_pic_num");
      showCamera = savedInstanceState.getBoolean("state_show_camera");
    }
    // A new fragment replaces the container's content on every create, seeded with the restored or
    // empty selection.
    picFragment = ChoosePicFragment.newInstance(selectedUris, maxPicNum, showCamera);
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.activity_toolbar_fragment_container, picFragment)
      .commit();
    setupActionBar();
  }

  /**
   * The back key is consumed and cancels like the toolbar back button; other keys keep their
   * default handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        cancelAndFinish();
        ret = true;
        break;
      default:
        ret = super.onKeyDown(keyCode, event);
        break;
    }
    return ret;
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putStringArrayList("state_selected_pic_uris", selectedUris);
    outState.putInt("state_max_pic_num", maxPicNum);
    outState.putBoolean("state_show_camera", showCamera);
  }
}
