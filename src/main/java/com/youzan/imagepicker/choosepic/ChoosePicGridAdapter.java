/*
 * Binds a grid of image paths to square cells, with an optional camera tile at position 0 that
 * shifts each image index by one. Clicking a cell forwards the raw adapter position to the
 * fragment. Clicking a check mark toggles the path in a selection list shared with the fragment,
 * limited to maxCount, and reports the list through OnSelectedPicUrisChangedListener. The fragment
 * owns the path list and must call notifyDataSetChanged after changing paths or the camera flag.
 */
package com.youzan.imagepicker.choosepic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.youzan.imagepicker.ImagePickerUtil;
import com.youzan.imagepicker.R;
import com.youzan.yzimg.Listener;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose Picture Grid
 * 照片选择网格适配器
 */
public class ChoosePicGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnTakePhotoItemClickListener {
        void onTakePhotoItemClick();
    }

    /**
     * The position passed is the raw adapter position, which counts the camera tile when it is
     * shown; receivers subtract one in that case.
     */
    public interface OnShowImageItemClickListener {
        void onShowImageItemClick(List<String> imagePaths, List<String> selectedPics, int position);
    }

    public interface OnSelectedPicUrisChangedListener {
        void onSelectedPicUrisChanged(ArrayList<String> selectedPicUris);
    }

    private static class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final FrameLayout container;

        public TakePhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pic_grid_take_photo_item_image);
            container = (FrameLayout) itemView.findViewById(R.id.pic_grid_take_photo_item_container);
        }

        public FrameLayout getContainer() {
            return container;
        }

    }

    private static class ShowImageViewHolder extends RecyclerView.ViewHolder {
        private final YzImgView imageView;
        private final ImageView selectedMark;
        private final ImageView selectedSign;
        private final RelativeLayout selectedSignContainer;
        private final RelativeLayout itemContainer;

        public ShowImageViewHolder(View itemView) {
            super(itemView);
            imageView = (YzImgView) itemView.findViewById(R.id.pic_grid_item_image);
            selectedMark = (ImageView) itemView.findViewById(R.id.pic_grid_item_image_selected_mark);
            selectedSign = (ImageView) itemView.findViewById(R.id.pic_grid_item_image_selected_sign);
            selectedSignContainer = (RelativeLayout) itemView.findViewById(R.id.pic_grid_item_image_selected_sign_container);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.pir_grid_show_image_item_container);
        }

        public ImageView getSelectedSign() {
            return selectedSign;
        }

        public RelativeLayout getSelectedSignContainer() {
            return selectedSignContainer;
        }

        public RelativeLayout getItemContainer() {
            return itemContainer;
        }

        public YzImgView getImageView() {
            return imageView;
        }

        public ImageView getSelectedMark() {
            return selectedMark;
        }
    }

    private Context context;
    /**
     * Held by reference, not copied; it must be set before the grid asks for its item count.
     */
    private List<String> imagePaths;
    /**
     * The selection is changed in place by the check-mark clicks, and the same instance goes to
     * the listener.
     */
    private ArrayList<String> selectedPics = new ArrayList<>();
    private OnSelectedPicUrisChangedListener selectedListener;
    private OnTakePhotoItemClickListener takePhotoListener;
    private OnShowImageItemClickListener showImageListener;
    /**
     * Selection limit; a value of 1 hides the check marks, so a tap picks the image directly.
     */
    private int maxCount;

    /**
     * When true, position 0 is the camera tile and image i sits at position i + 1.
     */
    private boolean showCamera = false;

    public ChoosePicGridAdapter(Context context) {
        this.context = context;
    }

    public ChoosePicGridAdapter(Context context, boolean isShowCamera) {
        this(context);
        showCamera = isShowCamera;
    }

    /**
     * Sizes both the cell and the image view to a square of itemWidth before loading, so the image
     * loader resizes to the same size.
     */
    private void bindShowImage(final ShowImageViewHolder holder, final int position, int itemWidth) {
        holder.getItemContainer().getLayoutParams().width = itemWidth;
        holder.getItemContainer().getLayoutParams().height = itemWidth;
        holder.getImageView().getLayoutParams().width = itemWidth;
        holder.getImageView().getLayoutParams().height = itemWidth;
        String imagePath;
        // With the camera tile shown, position 1 maps to imagePaths.get(0).
        if (showCamera) {
            imagePath = imagePaths.get(position - 1);
        } else {
            imagePath = imagePaths.get(position);
        }
        //加载图片
        holder.getImageView().setResize(itemWidth, itemWidth).loadUrlWithListener(ImagePickerUtil.toFileUri(imagePath), new Listener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable e) {

            }
        });

        // The click reports the unshifted position together with the full path and selection
        // lists.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageListener.onShowImageItemClick(imagePaths, selectedPics, position);
            }
        });
        // In single-pick mode the check mark is hidden and no selection is ever recorded here.
        if (maxCount == 1) {
            holder.getSelectedSignContainer().setVisibility(View.GONE);
        } else {
            boolean isSelected = isSelected(imagePath);
            holder.getSelectedSign().setBackgroundResource(isSelected ? R.mipmap.grid_checked : R.mipmap.grid_unchecked);
            holder.getSelectedMark().setVisibility(isSelected ? View.VISIBLE : View.GONE);
            final String finalImagePath = imagePath;
            holder.getSelectedSignContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current selection is checked at click time, not at bind time, so a
                    // recycled cell still toggles correctly.
                    if (isSelected(finalImagePath)) {
                        holder.getSelectedSign().setBackgroundResource(R.mipmap.grid_unchecked);
                        holder.getSelectedMark().setVisibility(View.GONE);
                        selectedPics.remove(finalImagePath);
                        selectedListener.onSelectedPicUrisChanged(selectedPics);
                    } else {
                        // Adding is refused once the list is full. Example: with maxCount 9 and 9
                        // selected, a tenth tap shows the limit toast and changes nothing.
                        if (maxCount <= selectedPics.size()) {
                            Toast.makeText(context, String.format(context.getString(R.string.max_pic_num_over_msg), maxCount), Toast.LENGTH_SHORT).show();
                        } else {
                            holder.getSelectedSign().setBackgroundResource(R.mipmap.grid_checked);
                            holder.getSelectedMark().setVisibility(View.VISIBLE);
                            selectedPics.add(finalImagePath);
                            selectedListener.onSelectedPicUrisChanged(selectedPics);
                        }
                    }
                }
            });
        }
    }

    private void bindTakePhoto(TakePhotoViewHolder holder, int itemWidth) {
        holder.getContainer().getLayoutParams().width = itemWidth;
        holder.getContainer().getLayoutParams().height = itemWidth;

        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoListener.onTakePhotoItemClick();
            }
        });
    }

    private boolean isSelected(String imagePath) {
        boolean isSelected = false;
        for (int i = 0; i < selectedPics.size(); i++) {
            if (selectedPics.get(i).equals(imagePath)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    @Override
    public int getItemCount() {
        // For example, 20 paths with the camera shown give 21 items.
        return showCamera ? imagePaths.size() + 1 : imagePaths.size();
    }

    public void setOnSelectedPicUrisChangedListener(OnSelectedPicUrisChangedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setOnShowImageItemClickListener(OnShowImageItemClickListener showImageListener) {
        this.showImageListener = showImageListener;
    }

    public void setOnTakePhotoItemClickListener(OnTakePhotoItemClickListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setSelectedPics(ArrayList<String> selectedPics) {
        this.selectedPics = selectedPics;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * Only changes the flag; the caller must call notifyDataSetChanged for the grid to change.
     */
    public void setShowCamera(boolean show) {
        if (showCamera != show) {
            showCamera = show;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //item实际宽度
        int itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.pic_grid_column_spacing) * 2) / 3);
        switch (holder.getItemViewType()) {
            case 1:
                bindTakePhoto((TakePhotoViewHolder) holder, itemWidth);
                break;
            case 2:
                bindShowImage((ShowImageViewHolder) holder, position, itemWidth);
                break;
            default:

        }
    }

    @Override
    public int getItemViewType(int position) {
        //1为拍照项，2为图片项
        if (showCamera && position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than 1 gets an image cell.
        if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_grid_take_photo_item, parent, false);
            holder = new TakePhotoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_grid_show_image_item, parent, false);
            holder = new ShowImageViewHolder(view);
        }
        return holder;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
