/*
 * Shows the device's JPEG, PNG and GIF images in a three-column grid, grouped by folder, and lets
 * the user pick up to a maximum count, take a new photo, or open a preview. onCreateView reads the
 * arguments, builds the grid and folder adapters, and then starts a background MediaStore scan.
 * The scan fills folderMap and posts a message to MyHandler, which runs on the fragment's thread,
 * builds imageItems and fills the grid or the folder spinner. Selection changes come back from
 * ChoosePicGridAdapter through the listener callbacks and update the preview label and the host
 * ChoosePicActivity. In single-pick mode, tapping an image returns it to the host at once.
 */
package com.youzan.imagepicker.choosepic;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.imagepicker.ImagePickerUtil;
import com.youzan.imagepicker.R;
import com.youzan.imagepicker.preview.PreviewMultiPicsPagerActivity;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片选择Fragment
 */
public class ChoosePicFragment extends Fragment implements ChoosePicGridAdapter.OnSelectedPicUrisChangedListener, ChoosePicGridAdapter.OnShowImageItemClickListener, ChoosePicGridAdapter.OnTakePhotoItemClickListener, PermissionCallbacks {
    /**
     * Argument keys that newInstance writes and onCreateView reads back; both sides must use the
     * same strings.
     */
    private static final String ARG_SELECTED_PIC_URIS = "selected_pic_uris";
    private static final String ARG_MAX_PIC_NUM = "max_pic_num";
    private static final String ARG_IS_SHOW_CAMERA = "is_show_camera";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ChoosePicGridAdapter adapter;
    private TextView previewView;
    private Spinner bottomSpinner;

    private Activity activity;

    //最大选择数
    private int maxPicNum;
    /**
     * One entry per non-empty folder, with the all-images entry moved to index 0 so spinner
     * position 0 and onFolderSelected(0) both select it.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    private HashMap<String, List<String>> folderMap = new HashMap<>();
    private FolderListSpinnerAdapter folderAdapter;
    /**
     * The same list instance is the backing list of folderAdapter, so refreshFolderList changes it
     * in place rather than replacing it.
     */
    private List<String> folderNames = new ArrayList<>();
    /**
     * Handed to the grid adapter by reference; it is the folderMap list of the folder currently
     * shown.
     */
    private List<String> currentPaths = new ArrayList<>();
    /**
     * Name of the folder shown in the grid; updatePreviewState compares it with the all-images
     * name to decide whether the camera tile appears.
     */
    private String currentFolder;
    private ArrayList<String> selectedPics = new ArrayList<>();
    /**
     * Created during construction, so it binds to that thread's Looper and handleMessage runs
     * there, not on the scan thread.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Path of the file the camera is asked to write; it is also saved in SharedPreferences under
     * "state_pic_path".
     */
    private String cameraPicPath = "";
    private boolean showCamera = true;

    /**
     * Receives the scan result: what 0 means the scan succeeded and folderMap is filled, and what
     * 1 means the query returned no cursor. It holds the fragment only weakly, so a pending
     * message does not keep a discarded fragment alive; if the fragment has been collected, the
     * message is dropped.
     */
    static class MyHandler extends Handler {
        private final WeakReference<ChoosePicFragment> fragmentRef;

        public MyHandler(ChoosePicFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChoosePicFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Single-pick mode has no spinner, so it shows position 0 (all images)
                    // directly; multi-pick mode refreshes the spinner entries, and the spinner's
                    // selection listener loads the folder contents.
                    fragment.imageItems = fragment.buildImageItems(fragment.folderMap);
                    if (fragment.maxPicNum == 1) {
                        fragment.onFolderSelected(0);
                    } else {
                        fragment.refreshFolderList();
                    }
                    break;
                case 1:
                    Log.e("MirageImagePicker", "image scanning failed");
                    break;
                default:
            }
        }
    }

    /**
     * 创建实例
     *
     * @param selectedPicUris
     * @param maxPicNum
     * @param isShowCamera
     * @return ChoosePicFragment
     */
    public static ChoosePicFragment newInstance(ArrayList<String> selectedPicUris, int maxPicNum, boolean isShowCamera) {
        // Values go into the arguments Bundle rather than fields because the framework keeps a
        // fragment's arguments when it recreates the fragment.
        ChoosePicFragment fragment = new ChoosePicFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_SELECTED_PIC_URIS, selectedPicUris);
        args.putInt(ARG_MAX_PIC_NUM, maxPicNum);
        args.putBoolean(ARG_IS_SHOW_CAMERA, isShowCamera);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 构建数据集数据
     */
    private List<ImageItem> buildImageItems(HashMap<String, List<String>> folderMap) {
        // Builds one ImageItem per folder that has at least one path, using the folder's first
        // path as the cover and its size as the count.
        List<ImageItem> imageItemList = new ArrayList<>();
        // An empty map shows a "no local image" toast and yields an empty list, which
        // refreshFolderList later fills with a placeholder entry.
        if (folderMap.size() == 0) {
            Toast.makeText(activity, R.string.no_local_image, Toast.LENGTH_LONG).show();
            return imageItemList;
        }
        for (Map.Entry<String, List<String>> map : folderMap.entrySet()) {
            String folderName = map.getKey();
            List<String> picUris = map.getValue();
            ImageItem imageItem;
            if (picUris.size() != 0) {
                // The first path is the most recently modified one, because the scan query sorts
                // by DATE_MODIFIED descending.
                imageItem = new ImageItem(picUris.get(0), folderName, picUris.size());
                imageItemList.add(imageItem);
            }
        }

        // HashMap iteration order is unspecified, so the all-images item is found by name and
        // moved to the front. Example: items [Camera, All, Screenshots] become [All, Camera,
        // Screenshots].
        for (int i = 0; i < imageItemList.size(); i++) {
            ImageItem imageItem = imageItemList.get(i);
            if (activity.getString(R.string.all_local_image).equals(imageItem.getFolderName())) {
                imageItemList.remove(i);
                imageItemList.add(0, imageItem);
                break;
            }
        }
        return imageItemList;
    }

    /**
     * The preview label is enabled, and shown in white, only when something is selected; otherwise
     * it is greyed out and cannot be clicked.
     */
    private void setPreviewEnabled(boolean enabled) {
        previewView.setClickable(enabled);
        previewView.setEnabled(enabled);
        if (enabled) {
            previewView.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            previewView.setTextColor(getResources().getColor(R.color.unenable_text_color));
        }
    }

    /**
     * 加载本地所有照片
     */
    private void loadLocalImages() {
        // The query and the file checks run off the UI thread; the results reach the UI only
        // through handler messages 0 and 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = activity.getContentResolver();

                //查询jpeg、png和gif的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // With no cursor, failure message 1 is sent and folderMap stays as it was.
                if (mCursor == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }

                List<String> images = new ArrayList<>();
                while (mCursor.moveToNext()) {
                    // Reads the file system path from the DATA column; rows without a path, empty
                    // files and directories are skipped.
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (path == null) {
                        continue;
                    }
                    if (new File(path).length() == 0) {
                        continue;
                    }
                    File file = new File(path);
                    if (file.length() == 0) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        continue;
                    }
                    // Files are grouped under the name of their parent directory, and a file with
                    // no parent goes under "image".
                    File parentFile = file.getParentFile();
                    String parentName;
                    if (parentFile == null) {
                        parentName = "image";
                    } else {
                        parentName = parentFile.getName();
                    }
                    if (!folderMap.containsKey(parentName)) {
                        List picUris = new ArrayList();
                        picUris.add("file://" + path);
                        folderMap.put(parentName, picUris);
                    } else {
                        List<String> existList = folderMap.get(parentName);
                        existList.add("file://" + path);
                    }
                    // Collects every accepted path in query order, newest first, for the
                    // all-images entry.
                    images.add("file://" + path);
                }
                // The all-images entry is stored only after the loop, so it holds the full list
                // when message 0 tells the handler to read folderMap.
                folderMap.put(activity.getString(R.string.all_local_image), images);
                handler.sendEmptyMessage(0);
                mCursor.close();
            }
        }).start();

    }

    private void updatePreviewState() {
        // Despite its name, this decides whether the camera tile is shown: only when the camera is
        // enabled and the all-images folder is current. The caller must then call
        // notifyDataSetChanged.
        if (showCamera && getString(R.string.all_local_image).equals(currentFolder)) {
            adapter.setShowCamera(true);
        } else {
            adapter.setShowCamera(false);
        }
    }

    //判断硬件是否支持照相
    private static boolean hasCamera(Context context) {
        // True only if the device reports the camera feature and the Camera API counts at least
        // one camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && Camera.getNumberOfCameras() > 0;
    }

    private void onFolderSelected(int position) {
        // With no folder items, it falls back to the all-images key, so single-pick mode still
        // works before any items exist.
        String key = (imageItems.size() > 0 ? imageItems.get(position).getFolderName() : getString(R.string.all_local_image));
        // The grid shares this list with folderMap, so the adapter sees the same instance and not
        // a copy.
        currentPaths = folderMap.get(key);
        if (isAdded() || activity == null) {
            adapter.setImagePaths(currentPaths);
            updatePreviewState();
            adapter.notifyDataSetChanged();
        } else {
            activity.finish();
        }
    }

    /**
     * With count 3 the label reads the preview string formatted with 3 and is enabled; with 0 it
     * shows the plain label and is disabled. The host activity must be a ChoosePicActivity because
     * of the cast that follows.
     */
    private void updateSelectedCount(int count) {
        if (count > 0) {
            previewView.setText(String.format(getResources().getString(R.string.preview_with_selected_pic_num), count));
            setPreviewEnabled(true);
        } else {
            previewView.setText(R.string.preview);
            setPreviewEnabled(false);
        }
        ((ChoosePicActivity) activity).updateDoneText(count, maxPicNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootContainer = inflater.inflate(R.layout.fragment_image_picker_choose_pic, container, false);
        recyclerView = (RecyclerView) rootContainer.findViewById(R.id.fragment_recyclerView);
        // Three columns; GridSpacingItemDecoration and the adapter's item width both assume the
        // same count.
        layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        // The max count also goes to the adapter; a value of 1 switches the whole screen to
        // single-pick behaviour.
        maxPicNum = bundle.getInt(ARG_MAX_PIC_NUM);
        selectedPics = bundle.getStringArrayList(ARG_SELECTED_PIC_URIS);
        showCamera = bundle.getBoolean(ARG_IS_SHOW_CAMERA);
        adapter = new ChoosePicGridAdapter(activity, showCamera);
        // currentPaths is still empty here, so the grid starts empty until the scan finishes.
        adapter.setImagePaths(currentPaths);
        adapter.setOnSelectedPicUrisChangedListener(this);
        adapter.setMaxCount(maxPicNum);
        adapter.setOnTakePhotoItemClickListener(this);
        adapter.setOnShowImageItemClickListener(this);
        recyclerView.setAdapter(adapter);
        int spacing = getResources().getDimensionPixelSize(R.dimen.pic_grid_column_spacing);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));

        // In single-pick mode the bottom bar is hidden and the spinner, folder adapter and preview
        // view are never set up.
        if (maxPicNum == 1) {
            rootContainer.findViewById(R.id.choose_pic_grid_bottom_container).setVisibility(View.GONE);
        } else {
            bottomSpinner = (Spinner) rootContainer.findViewById(R.id.bottom_spinner);
            bottomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // currentFolder is set before onFolderSelected because updatePreviewState,
                    // called inside it, reads currentFolder to decide whether to show the camera
                    // tile.
                    folderAdapter.setSelectedPosition(position);
                    String selectedFolder = folderNames.get(position);
                    currentFolder = selectedFolder;
                    onFolderSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The spinner's own text entries come from folderNames, while the dropdown rows draw
            // on imageItems; refreshFolderList keeps both in the same order.
            folderAdapter = new FolderListSpinnerAdapter(activity, R.layout.dark_theme_actionbar_spinner_dropdown_item, R.id.spinner_text, folderNames);
            folderAdapter.setItems(imageItems);
            bottomSpinner.setAdapter(folderAdapter);
            previewView = (TextView) rootContainer.findViewById(R.id.selected_pic_preview);
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens only when something is selected, with the selected list as
                    // both the pages and the selection, starting at index 0.
                    if (selectedPics.size() > 0) {
                        PreviewMultiPicsPagerActivity.launch(activity, maxPicNum, selectedPics, selectedPics, 0);
                    }
                }
            });
        }
        // The scan starts last, because its handler callback uses the adapters created above.
        loadLocalImages();

        return rootContainer;
    }

    /**
     * Request code 103 here matches the code passed to requestPermissions below.
     */
    @AfterPermissionGranted(103)
    @Override
    public void onTakePhotoItemClick() {
        //检查权限
        if (ZanPermissions.hasPermissions(getContext(), new String[]{Manifest.permission.CAMERA})) {
            // The target path is saved to the default SharedPreferences before the camera starts,
            // so getCachedCameraPath can read it back even from another fragment instance.
            cameraPicPath = ImagePickerUtil.createImageFile(activity);
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("state_pic_path", cameraPicPath).apply();
            if (hasCamera(activity)) {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse("file://" + cameraPicPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", new File(uri.getPath()));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Started from the activity, so the result with request code 1021 goes to the
                // activity's onActivityResult and not to this fragment.
                activity.startActivityForResult(intent, 1021);
            } else {
                Toast.makeText(activity, R.string.camera_disable, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without the camera permission, the method only asks for it with the rationale text
            // and code 103.
            ZanPermissions.requestPermissions(this, getString(R.string.rationale_camera), 103, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result on to ZanPermissions with this fragment as the PermissionCallbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward results to ZanPermissions
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("ChoosePicFragment", "onPermissionsGranted:" + requestCode + ":" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial, the settings dialog with the "rationale again" text goes through
        // ZanPermissions.
        ZanPermissions.showSettingsDialogIfDenied(activity, getString(R.string.rationale_camera_again), R.string.settings, android.R.string.cancel, perms, null);
        Log.d("ChoosePicFragment", "onPermissionsDenied:" + requestCode + ":" + perms);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept for later use, and the grid starts on the all-images folder, so the
        // camera tile can show at first.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            currentFolder = getString(R.string.all_local_image);
        }
    }

    @Override
    public void onSelectedPicUrisChanged(ArrayList<String> selectedPics) {
        // Takes the adapter's selection list, then refreshes the preview label and the host's done
        // text.
        this.selectedPics = selectedPics;
        updateSelectedCount(selectedPics.size());
    }

    @Override
    public void onShowImageItemClick(List<String> imagePaths, List<String> selectedPics, int position) {
        // Single pick: the tapped path goes back to the host with result code 1003 and the picker
        // closes. When the camera tile is shown it occupies position 0, so adapter position 3
        // means imagePaths.get(2).
        if (maxPicNum == 1) {//选择一张图片直接跳出图片选择器
            Intent data = new Intent();
            if (adapter.isShowCamera()) {
                //相机被打开的状态，position做自减
                data.putExtra("selected_pic_uri", imagePaths.get(position - 1));
            } else {
                data.putExtra("selected_pic_uri", imagePaths.get(position));
            }
            activity.setResult(1003, data);
            activity.finish();
        } else {
            // Multi pick: opens the preview over the current folder, with the adapter position
            // shifted back by one when the camera tile is present.
            if (adapter.isShowCamera()) {
                //相机被打开的状态，position自减
                PreviewMultiPicsPagerActivity.launch(activity, maxPicNum, currentPaths, this.selectedPics, position - 1);
            } else {
                PreviewMultiPicsPagerActivity.launch(activity, maxPicNum, currentPaths, this.selectedPics, position);
            }
        }
    }

    /**
     * Replaces the selection in both the fragment and the adapter so they refer to the same list,
     * then refreshes the camera tile, the labels and the grid.
     */
    public void setSelectedPics(ArrayList<String> selectedPics) {
        this.selectedPics = selectedPics;
        adapter.setSelectedPics(selectedPics);
        updatePreviewState();
        updateSelectedCount(this.selectedPics.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty string if no camera path has ever been saved.
     */
    public String getCachedCameraPath() {
        //从sharedPrefrence中获取最后一次照相的照片的路径
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return preferences.getString("state_pic_path", "");
    }

    public ArrayList<String> getSelectedPics() {
        return selectedPics;
    }

    /**
     * Builds the spinner names in the same order as imageItems so that spinner position i and
     * imageItems index i describe the same folder.
     */
    public void refreshFolderList() {
        List<String> folderNames = new ArrayList<>();
        if (imageItems.size() > 0) {
            for (int i = 0; i < imageItems.size(); i++) {
                folderNames.add(i, imageItems.get(i).getFolderName());
            }
        } else {
            // With no images, a placeholder picture is written from a raw resource and a
            // zero-count all-images item points to it, so the spinner still has one entry.
            String noPicFilePath = ImagePickerUtil.saveRawResource(activity, ImagePickerUtil.getImageDir(activity) + "choose_multiple_pics_no_pic.jpg", R.mipmap.image_loaded_error);
            folderNames.add(0, getString(R.string.all_local_image));
            imageItems.add(0, new ImageItem("file://" + noPicFilePath, getString(R.string.all_local_image), 0));
        }
        folderAdapter.setItems(imageItems);
        // Changed in place because folderAdapter holds this exact list instance.
        this.folderNames.clear();
        this.folderNames.addAll(folderNames);
        folderAdapter.notifyDataSetChanged();
    }
}
