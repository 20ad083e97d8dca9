/*
 * Builds a vertical panel holding a grid of HunterItem cells and a cancel button with a divider,
 * configured from the hvColumnNum and hvBtnCancelVisible attributes. setup inflates view_hunter
 * into the view itself, attaches a HunterAdapter to the grid, and routes cancel clicks and cell
 * clicks to whichever listeners are registered when the click happens. setHunterItemList replaces
 * the adapter contents, while setColumnNum and setBtnCancelVisible change the layout afterwards.
 */
package com.dornevik.hunterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class HunterView extends LinearLayout {

    private GridView gridView;
    private TextView cancelBtn;
    private View divider;

    private HunterAdapter adapter;

    /**
     * Starts at 4 and is overwritten in setup by the attribute, which also falls back to 4.
     */
    private int columnNum = 4;

    private onCancelClickedListener cancelClickedListener;
    private onItemClickedListener itemClickedListener;

    public HunterView(Context context) {
        super(context);
        // init passes null attributes, so this constructor gets 4 columns and a visible cancel
        // button.
        init();
    }

    public HunterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HunterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void init() {
        setup(null);
    }

    /**
     * Every constructor reaches this method, so the grid, button, divider and adapter fields are
     * set before any public setter can run.
     */
    private void setup(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HunterView,
            0, 0);
        columnNum = attributes.getInteger(R.styleable.HunterView_hvColumnNum, 4);
        boolean btnCancelVisible = attributes.getBoolean(R.styleable.HunterView_hvBtnCancelVisible,
            true);
        // Recycled before inflating, because both attribute values were already copied into
        // locals.
        attributes.recycle();

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.view_hunter, this);
        setOrientation(LinearLayout.VERTICAL);
        gridView = (GridView) findViewById(R.id.grid_view);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        divider = findViewById(R.id.divider);

        gridView.setNumColumns(columnNum);
        adapter = new HunterAdapter(getContext());
        gridView.setAdapter(adapter);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener registered after setup
                // still receives clicks; with none set, the click is ignored.
                if (cancelClickedListener != null) {
                    cancelClickedListener.onCancelClicked();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HunterItem item = (HunterItem) parent.getAdapter().getItem(position);
                if (itemClickedListener != null) {
                    itemClickedListener.onItemClicked(item);
                }
            }
        });

        // Runs last, after cancelBtn and divider have been looked up.
        setBtnCancelVisible(btnCancelVisible);
    }

    public void setBtnCancelVisible(boolean btnCancelVisible) {
        cancelBtn.setVisibility(btnCancelVisible ? View.VISIBLE : View.GONE);
        divider.setVisibility(btnCancelVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the count and applies it to the grid right away.
     */
    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
        if (gridView != null) {
            gridView.setNumColumns(this.columnNum);
        }
    }

    public void setHunterItemList(List<HunterItem> items) {
        // A null list leaves the current items in place, while an empty list clears the grid.
        if (items == null) {
            return;
        }
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnCancelClickedListener(onCancelClickedListener listener) {
        cancelClickedListener = listener;
    }

    public void setOnItemClickedListener(onItemClickedListener listener) {
        itemClickedListener = listener;
    }

    public interface onCancelClickedListener {

        public void onCancelClicked();
    }

    public interface onItemClickedListener {

        public void onItemClicked(HunterItem item);
    }
}
