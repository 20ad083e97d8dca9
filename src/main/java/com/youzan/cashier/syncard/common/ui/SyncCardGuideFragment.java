/*
 * Shows the sync-card guide dialog with a single button. Clicking it dismisses the dialog, then
 * calls the listener or, when no listener is set, navigates to the "//syncard/service" route.
 */
package com.youzan.cashier.syncard.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.syncard.R;
import com.youzan.router.Navigator;

public class SyncCardGuideFragment extends DialogFragment {

    private Context context;
    private OnSyncCardGuideListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires the host context to be an Activity; the context was stored in
        // onAttach, which runs before onCreateDialog.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.sync_card_guide_fragment, null);
        view.findViewById(R.id.syncard_dialog_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first closes the guide before the listener or the navigation opens
                // the next screen.
                dismiss();
                if (listener != null) {
                    listener.onGuideButtonClicked();
                } else {
                    new Navigator.Builder(context).build().navigate("//syncard/service");
                }
            }
        });
        return DialogUtil.createDialog(context, view, true);
    }

    public interface OnSyncCardGuideListener {

        void onGuideButtonClicked();
    }
}
