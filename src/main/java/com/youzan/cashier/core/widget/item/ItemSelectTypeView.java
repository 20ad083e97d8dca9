/*
 * A card with a title, a subtitle, a content text and a submit button. Setters write each text,
 * and getButton hands the button to callers.
 */
package com.youzan.cashier.core.widget.item;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemSelectTypeView extends RelativeLayout {

    private TextView titleView;

    private TextView subTitleView;

    private TextView contentView;

    private RelativeLayout container;

    private Button submitButton;

    public Button getButton() {
        return submitButton;
    }

    /**
     * The background goes on the inner container and not on this view, so the outer layout keeps
     * its own background.
     */
    @Override
    public void setBackgroundResource(int resource) {
        container.setBackgroundResource(resource);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setSubmitContent(String submitContent) {
        submitButton.setText(submitContent);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    protected ItemSelectTypeView() {
        super(null);
    }
}
