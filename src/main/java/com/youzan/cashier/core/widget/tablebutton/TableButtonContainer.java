/*
 * A horizontal LinearLayout that keeps at most one of its TableButton children checked. Each
 * TableButton passed through addView is remembered and given a listener that routes its click back
 * into setCheckedTableButton(View). That method checks the matching button, unchecks every other
 * one, and tells the container's own listener which view was chosen. Buttons can also be selected
 * from code by index.
 */
package com.youzan.cashier.core.widget.tablebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TableButtonContainer extends LinearLayout{
    private List<TableButton> buttons;
    private TableCheckedChangListener checkedChangeListener;

    public TableButtonContainer(Context context) {
        this(context, null);
    }

    public TableButtonContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        buttons = new ArrayList<>();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof TableButton){
            TableButton button = (TableButton) child;
            // This replaces any listener that was set on the button before it was added, so
            // per-button listeners don't survive being placed here.
            button.setTableCheckChangedListener(new TableButtonClickListener());
            buttons.add(button);
        }
    }

    public void setCheckedTableButton(int index){
        int count = buttons.size();
        // An index outside 0..size-1 is ignored without changing any button.
        if (index>=0 && index < count){
            setCheckedTableButton(buttons.get(index));
        }
    }

    /**
     * Buttons are matched by identity, so a view that is not one of the buttons unchecks all of
     * them. The container listener fires before the match is checked, and it also fires when the
     * button was already checked.
     */
    public void setCheckedTableButton(View view){
        for (TableButton button : buttons) {
            if (button == view){
                if (checkedChangeListener != null){
                    checkedChangeListener.onChecked(view);
                }
                button.setButtonChecked(true);
            }else{
                button.setButtonChecked(false);
            }
        }
    }

    public void setTableCheckChangedListener(TableCheckedChangListener listener){
        this.checkedChangeListener = listener;
    }

    private class TableButtonClickListener implements TableCheckedChangListener {
        @Override
        public void onChecked(View view) {
            setCheckedTableButton(view);
        }
    }
}
