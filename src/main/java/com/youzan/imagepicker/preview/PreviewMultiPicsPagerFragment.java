/*
 * Shows the pictures in a ViewPager and, in pick mode, a bottom bar that toggles the shown picture
 * in or out of the selection, capped at maxPicNum. All state comes from the arguments packed by
 * newInstance and read in onCreate, before onCreateView uses it. A page change updates
 * currentPosition, atFirstPage, the check icon and, through the host activity, the title. Each
 * toggle reports the new count to the activity's done button. The host must be
 * PreviewMultiPicsPagerActivity, since both callbacks cast getActivity() to it.
 */
package com.youzan.imagepicker.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.youzan.imagepicker.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewMultiPicsPagerFragment extends Fragment {

    private PreviewMultiPicsPagerAdapter adapter;
    // 当前位置
    private int currentPosition = 0;
    // 最多可选择的图片数
    private int maxPicNum;
    // 底部容器
    private View bottomContainer;
    // 是否选中的标识
    private ImageView selectedSign;
    // 选择按钮
    private Button selectButton;
    // 用于滑动的ViewPager
    private ViewPager pager;
    // 已选择的图片列表
    private List<String> selectedPicUris;
    // 指定文件夹下的图片
    private List<String> picUrisOfCurrentFolder;
    // 当前activity是否用于回显图片
    private boolean outerPreviewOnly;
    /**
     * Set only in onPageSelected, so it stays false until the user pages; the activity uses it to
     * tell a reached first page from a position no page change has set.
     */
    private boolean atFirstPage;

    public PreviewMultiPicsPagerFragment() {
    }

    /**
     * Lists are cast to ArrayList for the bundle, so callers must pass ArrayList instances.
     */
    public static PreviewMultiPicsPagerFragment newInstance(int currentPos, List<String> selectedPicUris,
                                                            List<String> picsUris, int maxPicNum, boolean outerPreviewOnly) {
        Bundle args = new Bundle();
        args.putInt("current_position", currentPos);
        args.putStringArrayList("selected_pic_uris", (ArrayList<String>) selectedPicUris);
        args.putStringArrayList("pic_uris_of_current_folder", (ArrayList<String>) picsUris);
        args.putInt("max_pic_num", maxPicNum);
        args.putBoolean("outer_preview_only", outerPreviewOnly);
        PreviewMultiPicsPagerFragment fragment = new PreviewMultiPicsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 判断当前图片是否是选中状态
     */
    private boolean isSelected(String picPath) {
        // Linear scan by equals: a null picPath gives false, while a null entry in the list
        // throws.
        boolean result = false;
        for (int i = 0; i < selectedPicUris.size(); i++) {
            String selectedPicPath = selectedPicUris.get(i);
            if (selectedPicPath.equals(picPath)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Forwards to the activity; the cast fails for any other host.
     */
    private void updateDoneButton(int selectedPicNum) {
        ((PreviewMultiPicsPagerActivity) getActivity()).updateDoneButton(selectedPicNum, maxPicNum);
    }

    /**
     * 更新当前activity的顶部标题，当前图片位置，以及图片总数
     */
    private void updateTitle(int currentPos) {
        ((PreviewMultiPicsPagerActivity) getActivity()).updateTitle(currentPos + 1, picUrisOfCurrentFolder.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preview_multi_pics_pager, container, false);
        pager = (ViewPager) v.findViewById(R.id.multi_pic_pager);
        // The bottom select bar exists only in pick mode, so selectButton and selectedSign stay
        // null in outer preview, and each use is guarded by the same flag.
        if (!outerPreviewOnly) {
            bottomContainer = v.findViewById(R.id.pager_bottom_container);
            bottomContainer.setVisibility(View.VISIBLE);
            selectButton = (Button) v.findViewById(R.id.pager_pic_selected_btn);
            selectedSign = (ImageView) v.findViewById(R.id.pager_selected_sign);

            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: a selected picture is removed; otherwise it is added unless the
                    // selection already holds maxPicNum. For example, with max 9 and 9 selected, a
                    // toast is shown and nothing changes.
                    if (isSelected(picUrisOfCurrentFolder.get(currentPosition))) {
                        selectedSign.setBackgroundResource(R.mipmap.pic_unchecked);
                        selectedPicUris.remove(picUrisOfCurrentFolder.get(currentPosition));
                    } else {
                        if (maxPicNum <= selectedPicUris.size()) {
                            Toast.makeText(getActivity(),
                                    String.format(getString(R.string.max_pic_num_over_msg),
                                            maxPicNum), Toast.LENGTH_SHORT).show();
                        } else {
                            selectedSign.setBackgroundResource(R.mipmap.pic_checked);
                            selectedPicUris.add(picUrisOfCurrentFolder.get(currentPosition));
                        }
                    }
                    // Reported after either branch, including a refused add, so the done label
                    // matches the list.
                    updateDoneButton(selectedPicUris.size());
                }
            });


            //初始化选择按钮的图标
            selectedSign.setBackgroundResource(isSelected(picUrisOfCurrentFolder.get(currentPosition))
                    ? R.mipmap.pic_checked : R.mipmap.pic_unchecked);
        }
        // The adapter was built in onCreate over picUrisOfCurrentFolder.
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records that a page change reached index 0.
                if (position == 0) {
                    atFirstPage = true;
                } else {
                    atFirstPage = false;
                }
                currentPosition = position;
                // Goes through selectPage so the title follows the page.
                selectPage(currentPosition);
                if (!outerPreviewOnly) {
                    selectedSign.setBackgroundResource(isSelected(picUrisOfCurrentFolder.get(currentPosition))
                            ? R.mipmap.pic_checked : R.mipmap.pic_unchecked);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the starting picture and sets the title before the view is returned.
        selectPage(currentPosition);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // currentPosition and both lists are filled here, before onCreateView relies on them.
        currentPosition = arguments.getInt("current_position", 0);
        selectedPicUris = arguments.getStringArrayList("selected_pic_uris");
        picUrisOfCurrentFolder = arguments.getStringArrayList("pic_uris_of_current_folder");
        maxPicNum = arguments.getInt("max_pic_num", 0);
        outerPreviewOnly = arguments.getBoolean("outer_preview_only");
        adapter = new PreviewMultiPicsPagerAdapter(picUrisOfCurrentFolder, getActivity());
    }

    public PreviewMultiPicsPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the pager and sets a 1-based title: page 0 of 5 pictures gives 1 and 5. The activity
     * also calls it after a delete.
     */
    public void selectPage(int page) {
        pager.setCurrentItem(page);
        updateTitle(page);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Changes only the stored index, not the shown page; the activity follows it with selectPage.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ViewPager getPager() {
        return pager;
    }

    public boolean isAtFirstPage() {
        return atFirstPage;
    }
}
