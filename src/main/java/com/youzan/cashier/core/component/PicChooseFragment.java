/*
 * Shows a dialog that offers to take a photo or pick one from the album, then hands off to
 * ImagePickerActivity with the callback given to newInstance. With a demo image resource it
 * inflates a custom layout holding that image, an optional title and three buttons; without one it
 * builds a two-item list dialog. Both click paths use a listener set by the caller when there is
 * one, otherwise the built-in handlers, and each click ends by dismissing the dialog.
 */
package com.youzan.cashier.core.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.rxbus.event.ChoosePicAbs;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片对话框
 */
public class PicChooseFragment extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * Default action for the take-photo choice, used when takePhotoListener is null.
     */
    private final View.OnClickListener takePhotoHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            takePhoto();
        }
    };

    private final View.OnClickListener albumHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openGallery();
        }
    };
    /**
     * -1 selects the plain list dialog in onCreateDialog, and any other value is shown as the demo
     * image.
     */
    private int demoImageRes = -1;
    private String titleText;

    /**
     * Passed as the album pick limit. Nothing in this class changes it from one.
     */
    private int maxCount = 1;

    /**
     * Passed to the album picker as its already-selected items.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Labels of the list dialog, rebuilt on each onCreateDialog. The list click handler maps a
     * position back to an action by comparing these labels with the localized strings.
     */
    private final List<String> dialogItems = new ArrayList<>();

    private View.OnClickListener cancelListener;
    private View.OnClickListener albumListener;
    private View.OnClickListener takePhotoListener;

    private TextView titleView;
    private Button cancelButton;
    private Button takePhotoButton;
    private Button albumButton;
    private ImageView demoImageView;

    /**
     * Static, so it is shared by all instances. Each newInstance call replaces the callback that
     * earlier dialogs will also use.
     */
    private static ChoosePicAbs choosePicCallback;

    /**
     * Set in onAttach. onCreateDialog and both picker launches depend on it, so the fragment must
     * be attached before they run.
     */
    private Activity hostActivity;

    public static PicChooseFragment newInstance(ChoosePicAbs event,int demoImageRes,String titleText){
        choosePicCallback = event;
        PicChooseFragment fragment = new PicChooseFragment();
        fragment.demoImageRes = demoImageRes;
        fragment.titleText = titleText;
        return fragment;
    }

    private void takePhoto() {
        // Starts the camera flow with both the X and Y crop ratios set to 1.
        ImagePickerActivity.startTakePhoto(choosePicCallback, hostActivity,new ImagePickerActivity.PickParamsHolder().setXRatio(1).setYRatio(1));
        dismiss();
    }

    private void openGallery() {
        // Opens the album with cropping turned off, at most maxCount images, and selectedPaths
        // marked as chosen.
        ImagePickerActivity.startSelectImages(choosePicCallback, hostActivity, new ImagePickerActivity.PickParamsHolder().setMaxCount(maxCount).setNotCrop(true).setSelectedItems(selectedPaths));
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog;
        if(demoImageRes != -1){
            View view = hostActivity.getLayoutInflater().inflate(R.layout.fragment_pic_choose, null);
            titleView = (TextView) view.findViewById(R.id.dlg_add_pic_title);
            cancelButton = (Button) view.findViewById(R.id.dlg_add_pic_button_cancel);
            takePhotoButton = (Button) view.findViewById(R.id.dlg_add_pic_button_take_photo);
            albumButton = (Button) view.findViewById(R.id.dlg_add_pic_button_open_gallery);
            demoImageView = (ImageView) view.findViewById(R.id.dlg_add_pic_demo_image);
            View titleContainer = view.findViewById(R.id.title_container);

            demoImageView.setImageResource(demoImageRes);
            // A null or empty title hides the whole title container rather than showing an empty
            // header.
            if(!TextUtils.isEmpty(titleText)){
                titleView.setText(titleText);
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                titleContainer.setVisibility(View.GONE);
            }

            cancelButton.setOnClickListener(this);
            albumButton.setOnClickListener(this);
            takePhotoButton.setOnClickListener(this);

            dialog = DialogUtil.createDialog(hostActivity, view);
        } else {
            dialogItems.clear();
            dialogItems.add(getString(R.string.take_photo));
            dialogItems.add(getString(R.string.select_from_album));
            dialog = DialogUtil.createListDialog(hostActivity, null, dialogItems, this);
        }
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A position past the item list just closes the dialog.
        if(which >= dialogItems.size()){
            dismiss();
        } else {
            if (getString(R.string.take_photo).equals(dialogItems.get(which))) {
                if (takePhotoListener != null) {
                    takePhotoListener.onClick(getView());
                } else {
                    takePhotoHandler.onClick(getView());
                }
            } else if (getString(R.string.select_from_album).equals(dialogItems.get(which))) {
                if (albumListener != null) {
                    albumListener.onClick(getView());
                } else {
                    albumHandler.onClick(getView());
                }
            }
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel calls cancelListener only when one is set; the dismiss below closes the dialog
        // either way.
        if (v == cancelButton) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (v == takePhotoButton) {
            if (takePhotoListener != null) {
                takePhotoListener.onClick(v);
            } else {
                takePhotoHandler.onClick(v);
            }
        } else if (v == albumButton) {
            if (albumListener != null) {
                albumListener.onClick(v);
            } else {
                albumHandler.onClick(v);
            }
        }
        dismiss();
    }
}
