/*
 * Supplies the folder spinner: the closed spinner shows text from the names list given to
 * ArrayAdapter, and each dropdown row shows an ImageItem's cover, name, count and a check mark on
 * the selected position. The names list and the items list must stay in the same order and length,
 * since both are read by the same position.
 */
package com.youzan.imagepicker.choosepic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.imagepicker.ImagePickerUtil;
import com.youzan.imagepicker.R;
import com.youzan.yzimg.YzImgView;

import java.util.List;

/**
 * 照片Spinner布局适配器
 */

public class FolderListSpinnerAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    /**
     * Set separately from the names list; getDropDownView reads it by spinner position.
     */
    private List<ImageItem> items;
    /**
     * Updated by the fragment's spinner listener before each folder change; only this row shows
     * the check mark.
     */
    private int selectedPosition = 0;
    private Context context;

    public FolderListSpinnerAdapter(Context context, int resource, int textViewResourceId, List objects) {

        // objects is the fragment's folderNames list, which the fragment changes in place and then
        // notifies.
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItems(List<ImageItem> items) {
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_pic_spinner_item, parent, false);
        }

        YzImgView topImage = (YzImgView) convertView.findViewById(R.id.top_image);
        ImageView selectedSign = (ImageView) convertView.findViewById(R.id.selected_sign);
        TextView folderName = (TextView) convertView.findViewById(R.id.folder_name);
        TextView imageCounts = (TextView) convertView.findViewById(R.id.image_counts);
        // The count string is formatted with the item's image count, which is zero for the
        // placeholder entry.
        folderName.setText(items.get(position).getFolderName());
        imageCounts.setText(String.format(context.getString(R.string.count), items.get(position).getCount()));
        selectedSign.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // The context must be an Activity; each row is given at least the full display width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        convertView.setMinimumWidth(point.x);
        String path = items.get(position).getCoverPath();
        // Cover thumbnails are requested at 75 by 75.
        topImage.setResize(75, 75).loadUrl(ImagePickerUtil.toFileUri(path));
        return convertView;
    }
}
