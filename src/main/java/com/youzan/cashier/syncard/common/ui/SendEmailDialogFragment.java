/*
 * Shows a dialog with an email field, a send button and a close button; the field starts with the
 * address last saved under "last_export_email". Sending saves the typed address as the new last
 * address and hands it to the listener. Closing dismisses the dialog and notifies the listener.
 * setListener must be called for either event to reach the caller, and sending does not dismiss
 * the dialog.
 */
package com.youzan.cashier.syncard.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.syncard.R;

public class SendEmailDialogFragment extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private ClearableEditText emailInput;
    private OnSendEmailDialogListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void setListener(OnSendEmailDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.sync_card_send_email_fragment, null);
        emailInput = (ClearableEditText) view.findViewById(R.id.send_email_edit);
        view.findViewById(R.id.send_email_btn).setOnClickListener(this);
        view.findViewById(R.id.send_email_close).setOnClickListener(this);
        String lastEmail = BaseSharedPreferences.getInstance().getValueOrDefault(
                "last_export_email", String.class, "");
        emailInput.setText(lastEmail);
        return DialogUtil.createDialog(activity, view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_email_close) {
            dismiss();
            if (listener != null) {
                listener.onEmailDialogClosed();
            }
        } else if (v.getId() == R.id.send_email_btn) {
            // With no listener, a send click does nothing at all, and the address is not saved.
            if (listener != null) {
                String to = emailInput.getText().toString();
                BaseSharedPreferences.getInstance().put("last_export_email", to);
                listener.onEmailSubmitted(to);
            }
        }
    }

    public interface OnSendEmailDialogListener {

        void onEmailDialogClosed();

        void onEmailSubmitted(String email);
    }
}
