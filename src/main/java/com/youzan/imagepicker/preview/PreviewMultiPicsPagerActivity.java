/*
 * Full-screen pager that previews pictures and returns the resulting selection to the activity
 * that launched it. In pick mode, opened through launch, it pages over the current folder's
 * pictures and shows a done button with the selected count against the maximum. In outer-preview
 * mode, opened through launchOuterPreview, it pages over the selected pictures only and offers
 * delete, or a crop-or-delete menu when crop parameters were passed. State comes from the intent
 * or the saved bundle and is handed to PreviewMultiPicsPagerFragment, which calls back into
 * updateTitle and updateDoneButton. Back, the back arrow and done each finish with the selected
 * list under selected_pic_uris, while a finished crop returns the cropped URI instead.
 */
package com.youzan.imagepicker.preview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.youzan.edward.UCrop;
import com.youzan.imagepicker.BaseActivity;
import com.youzan.imagepicker.R;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;

import java.util.ArrayList;
import java.util.List;

public class PreviewMultiPicsPagerActivity extends BaseActivity implements PermissionCallbacks {

    /**
     * Pictures the pager shows; in outer-preview mode onCreate points it at the same list object
     * as selectedPicUris.
     */
    private ArrayList<String> picUris;
    /**
     * Selection handed to the fragment and returned on finish; outer-preview deletions remove from
     * it.
     */
    private ArrayList<String> selectedPicUris;
    private PreviewMultiPicsPagerFragment pagerFragment;
    private int maxPicNum;
    private TextView editButton;
    private TextView titleView;
    private View deleteButton;
    /**
     * Index of the shown picture as the activity knows it; it is set from the extras and changed
     * only inside the delete flow, so the fragment's own position is preferred once a page change
     * has set it.
     */
    private int currentPosition;
    /**
     * True when opened by launchOuterPreview: only the selected pictures are shown, and the menu
     * offers delete or crop instead of a done button.
     */
    private boolean outerPreviewOnly;
    /**
     * Aspect ratio and maximum output size for cropping, read only from the extra_crop_params
     * extra; when null, the edit menu is not built.
     */
    private CropParamsItem cropParams;
    private Activity activity;
    private static final int REQUEST_CODE = 101;

    /**
     * Puts the list under selected_pic_uris, the key the launcher used, then finishes; resultCode
     * tells the caller how the screen was left (1002 done, 1012 back).
     */
    private void setResultAndFinish(int resultCode, ArrayList<String> selectedPicUris) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selected_pic_uris", selectedPicUris);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Opens pick mode with request code 1011. Both lists are cast to ArrayList to fit the intent
     * extras, so any other List type throws ClassCastException.
     */
    public static void launch(Activity activity, int maxPicNum,
                              List<String> picUrisOfCurrentFolder, List<String> selectedPicUris,
                              int currentPosition) {
        Intent intent = new Intent(activity, PreviewMultiPicsPagerActivity.class);
        intent.putExtra("max_pic_num", maxPicNum);
        intent.putStringArrayListExtra("pic_uris_of_current_folder", (ArrayList<String>) picUrisOfCurrentFolder);
        intent.putStringArrayListExtra("selected_pic_uris", (ArrayList<String>) selectedPicUris);
        intent.putExtra("current_position", currentPosition);
        activity.startActivityForResult(intent, 1011);
    }

    /**
     * Opens outer preview only when write-storage permission is already held; otherwise it
     * requests it under REQUEST_CODE, the code named in this method's AfterPermissionGranted
     * annotation, and returns without launching.
     */
    @AfterPermissionGranted(REQUEST_CODE)
    public static void launchOuterPreview(Activity activity, ArrayList<String> selectedPicUris,
                                          int currentPosition, int requestCodePagePager) {

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ZanPermissions.hasPermissions(activity, perms)) {
            Intent intent = new Intent(activity, PreviewMultiPicsPagerActivity.class);
            intent.putStringArrayListExtra("selected_pic_uris", selectedPicUris);
            intent.putExtra("current_position", currentPosition);
            intent.putExtra("outer_preview_only", true);
            activity.startActivityForResult(intent, requestCodePagePager);
        } else {
            ZanPermissions.requestPermissions(activity, activity.getString(R.string.rationale_storage),
                    REQUEST_CODE, perms);
        }
    }

    /**
     * Hands the picture to UCrop with the configured ratio and size limits under request code
     * 3001, which onActivityResult handles; cropParams must be non-null, and this is only reached
     * through setupEditMenu, which is built only when it is.
     */
    private void startCrop(String picUri) {
        UCrop uCrop = UCrop.of(this, Uri.parse(picUri));
        uCrop.withAspectRatio((float) cropParams.aspectRatioX, (float) cropParams.aspectRatioY);
        uCrop.withMaxResultSize(cropParams.maxResultWidth, cropParams.maxResultHeight);
        uCrop.start(this, 3001);
    }

    /**
     * Enabled state, clickability and text colour change together, so a disabled done button both
     * looks and acts inactive.
     */
    private void setEditEnabled(boolean enable) {
        editButton.setEnabled(enable);
        editButton.setClickable(enable);
        if (enable) {
            editButton.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            editButton.setTextColor(getResources().getColor(R.color.unenable_text_color));
        }
    }

    /**
     * Builds the toolbar's custom view and wires it for the current mode; outerPreviewOnly,
     * cropParams and selectedPicUris must already be loaded, which is why onCreate calls this
     * last.
     */
    private void setupActionBar() {
        toolbar = getToolbar();
        View customActionBar = getLayoutInflater().inflate(R.layout.imagepicker_actionbar_back_text_single_menu_btn, null);
        titleView = (TextView) customActionBar.findViewById(R.id.actionbar_text);
        editButton = (TextView) customActionBar.findViewById(R.id.actionbar_single_menu_item_text);
        deleteButton = customActionBar.findViewById(R.id.actionbar_single_menu_item_delete);
        toolbar.addView(customActionBar);
        View backBtn = customActionBar.findViewById(R.id.actionbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelected();
            }
        });
        // Outer preview shows the edit menu when crop parameters exist and a bare delete button
        // otherwise; pick mode shows the done button.
        if (outerPreviewOnly) {
            if (cropParams != null) {
                setupEditMenu();
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteConfirm();
                    }
                });
            }

        } else {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done ends with result 1002, while back and the back arrow end with 1012.
                    setResultAndFinish(1002, selectedPicUris);
                }
            });
            // Sets the first label and enabled state from the incoming selection.
            updateDoneButton(selectedPicUris.size(), maxPicNum);

        }


    }

    /**
     * The edit button opens a non-cancelable list from menu_array: item 0 crops the shown picture
     * and item 1 asks to delete it.
     */
    private void setupEditMenu() {
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(getString(R.string.action_edit));
        setEditEnabled(true);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setItems(getResources().getStringArray(R.array.menu_array), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    int position = pagerFragment.getCurrentPosition();
                                    // The fragment reports 0 both on the first page and when no
                                    // page change has updated it; unless a page selection marked
                                    // the first page, the activity's own index is used instead.
                                    if (position == 0 && !pagerFragment.isAtFirstPage()) {
                                        position = currentPosition;
                                    }
                                    startCrop(selectedPicUris.get(position));
                                } else if (1 == which) {
                                    showDeleteConfirm();
                                }
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Asks for confirmation, then removes the shown picture from selectedPicUris and rebuilds the
     * pager; cancel does nothing.
     */
    private void showDeleteConfirm() {
        new AlertDialog.Builder(PreviewMultiPicsPagerActivity.this)
                .setMessage(R.string.delete_preview_pic_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting the only picture empties the list and leaves the screen at
                        // once, returning the empty selection with result 1012.
                        if (0 == currentPosition && 1 == selectedPicUris.size()) {
                            selectedPicUris.remove(currentPosition);
                            finishWithSelected();
                            return;
                        }

                        // Same fallback as the crop menu: the fragment's 0 is accepted only after
                        // a page change marked the first page; otherwise the fragment is reset to
                        // the activity's index.
                        if (pagerFragment.getCurrentPosition() == 0 && !pagerFragment.isAtFirstPage()) {
                            pagerFragment.setCurrentPosition(currentPosition);
                        } else {
                            currentPosition = pagerFragment.getCurrentPosition();
                        }

                        // Removing the last item moves to the new last one: with 3 pictures at
                        // index 2, index 2 is removed and the pager shows index 1 of the 2 left.
                        // Any other index keeps its value and so shows the picture that moved into
                        // it.
                        if (currentPosition + 1 == selectedPicUris.size()) {
                            selectedPicUris.remove(currentPosition);
                            currentPosition--;
                        } else {
                            // Skips removal when the index lies outside the list.
                            if (currentPosition < selectedPicUris.size()) {
                                selectedPicUris.remove(currentPosition);
                            }
                        }
                        // Setting the adapter again after swapping its list makes the ViewPager
                        // rebuild its pages from the shortened list; selectPage then restores the
                        // position and title.
                        ViewPager viewPager = pagerFragment.getPager();
                        PreviewMultiPicsPagerAdapter pagerAdapter = pagerFragment.getAdapter();
                        pagerAdapter.setPicUris(selectedPicUris);
                        viewPager.setAdapter(pagerAdapter);
                        pagerFragment.selectPage(currentPosition);
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }


    /**
     * The back arrow and the back key both end here, so leaving returns whatever is currently
     * selected.
     */
    private void finishWithSelected() {
        setResultAndFinish(1012, selectedPicUris);
    }


    /**
     * Called at setup and by the fragment on each toggle; with zero selected the label is plain
     * done and the button is disabled, otherwise the label is formatted with the two numbers, for
     * example 2 and 9.
     */
    public void updateDoneButton(int selectedPicNum, int maxPicNum) {
        if (selectedPicNum == 0) {
            editButton.setText(getString(R.string.action_done));
            setEditEnabled(false);
        } else {
            editButton.setText(String.format(getString(R.string.pager_action_done_with_selected_pic_num),
                    selectedPicNum, maxPicNum));
            setEditEnabled(true);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * currentPos arrives 1-based from the fragment.
     */
    public void updateTitle(int currentPos, int totalPicNum) {
        titleView.setText(String.format(getString(R.string.title_pager), currentPos, totalPicNum));
    }

    /**
     * When storage permission is refused, offers the settings dialog with the repeat rationale.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ZanPermissions.showSettingsDialogIfDenied(this,
                getString(R.string.rationale_storage_again),
                android.R.string.ok,
                android.R.string.cancel,
                perms, null);
    }

    /**
     * Only crop results are handled. Success finishes with result 3002 and the cropped output URI
     * as a single string under selected_pic_uris, not a list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                Intent intentData = new Intent();
                intentData.putExtra("selected_pic_uris", UCrop.getOutput(data).toString());
                setResult(3002, intentData);
                finish();
            } else if (resultCode == 96) {
                Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    cropError.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker_toolbar);
        activity = this;
        // A fresh start reads the launch extras; a recreation reads the keys written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            currentPosition = extras.getInt("current_position", 0);
            selectedPicUris = extras.getStringArrayList("selected_pic_uris");
            picUris = extras.getStringArrayList("pic_uris_of_current_folder");
            maxPicNum = extras.getInt("max_pic_num");
            outerPreviewOnly = extras.getBoolean("outer_preview_only");
            cropParams = extras.getParcelable("extra_crop_params");
        } else {
            currentPosition = savedInstanceState.getInt("state_current_position", 0);
            selectedPicUris = savedInstanceState.getStringArrayList("state_selected_pic_uris");
            picUris = savedInstanceState.getStringArrayList("state_pic_uris");
            maxPicNum = savedInstanceState.getInt("state_max_pic_num");
            outerPreviewOnly = savedInstanceState.getBoolean("state_outer_preview_only");
            cropParams = savedInstanceState.getParcelable("state_crop_params");
        }
        // Outer preview pages over the selected pictures themselves, so the fragment gets the same
        // list in both roles.
        if (outerPreviewOnly) {
            picUris = selectedPicUris;
        }
        // The fragment starts from the same index as the activity, so the two positions agree
        // until a page change.
        pagerFragment = PreviewMultiPicsPagerFragment.newInstance(currentPosition,
                selectedPicUris,
                picUris,
                maxPicNum,
                outerPreviewOnly);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_toolbar_fragment_container,
                pagerFragment).commit();
        setupActionBar();
    }


    /**
     * The back key returns the selection like the back arrow, rather than finishing with no
     * result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithSelected();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Writes the keys onCreate reads back on recreation; the casts need ArrayList instances.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("state_pic_uris", (ArrayList<String>) picUris);
        outState.putStringArrayList("state_selected_pic_uris", (ArrayList<String>) selectedPicUris);
        outState.putInt("state_max_pic_num", maxPicNum);
        outState.putInt("state_current_position", currentPosition);
        outState.putBoolean("state_outer_preview_only", outerPreviewOnly);
        outState.putParcelable("state_crop_params", cropParams);
    }

}
