/*
 * Runs a phone-number verification step: the user types a number, requests a code, ticks the
 * protocol checkbox and submits the code. Input is checked locally first, then handed to the
 * presenter built in createPresenter, which reports back through the view-contract callbacks.
 * codeSent records whether the last send succeeded, and nextStep will not verify a code until it
 * is true. A passed check goes to the host activity when it implements the listener interface. A
 * send failure for an already registered number offers to log in or to reset the password instead.
 */
package com.youzan.cashier.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.interfaces.IVerificationCodeContract;
import com.youzan.cashier.account.common.presenter.interfaces.OnVerificationCodeListener;
import com.youzan.cashier.account.common.presenter.VerificationCodePresenter;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.mobile.remote.response.ErrorResponseException;

public class VerificationCodeFragment extends BaseFragment implements IVerificationCodeContract.IVerificationCodeView {

    /**
     * Set by onVerificationCodeSent and cleared by onSendCodeFailed; nextStep asks the presenter
     * to check a code only while this is true.
     */
    private boolean codeSent = false;
    /**
     * Mirrors the presenter's showLoading and hideLoading calls and is read only through
     * isLoading.
     */
    private boolean loading = false;

    private VerificationCodePresenter presenter;
    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach, so it can be null and every use checks it.
     */
    private OnVerificationCodeListener listener;

    /**
     * Bound in onViewCreated, so the click handlers and presenter callbacks rely on the view
     * already existing.
     */
    EditText phoneInput;
    EditText codeInput;
    TextView getCodeButton;
    TextView nextStepButton;

    public static VerificationCodeFragment newInstance() {
        return new VerificationCodeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_verifition_code;
    }

    @Override
    public void clearVerificationCode() {
        codeInput.setText("");
    }

    @Override
    public void onVerificationCodeSent() {
        // The countdown was already started in getVerificationCode; this only confirms the send
        // and unlocks nextStep.
        ToastUtil.show(R.string.login_get_verification_success);
        codeSent = true;
    }

    @Override
    public void onPhoneChecked(boolean used) {

    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void onVerifySuccess() {
        // Passes the fields' current text to the host; with no listener the success is dropped.
        if (null != listener) {
            listener.onVerificationPassed(phoneInput.getText().toString(), codeInput.getText().toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnVerificationCodeListener) {
            listener = (OnVerificationCodeListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneInput = ((EditText) view.findViewById(R.id.register_et_input_phone));
        codeInput = ((EditText) view.findViewById(R.id.register_et_ver_code));
        getCodeButton = ((TextView) view.findViewById(R.id.register_btn_get_verification_code));
        nextStepButton = ((TextView) view.findViewById(R.id.register_btn_next_step));

        // The checkbox gates the next-step button through onProtocolChecked; before the first
        // toggle, the button keeps whatever enabled state the layout gives it.
        AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.cb_protocol);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VerificationCodeFragment.this.onProtocolChecked(b);
            }
        });

        phoneInput = ((EditText) view.findViewById(R.id.register_et_input_phone));
        view.findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerificationCodeFragment.this.openProtocol();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * The button is enabled exactly while the protocol box is checked.
     */
    void onProtocolChecked(boolean checked) {
        if (checked) {
            nextStepButton.setEnabled(true);
        } else {
            nextStepButton.setEnabled(false);
        }
    }

    void openProtocol() {
        // The in-app web view reads its address from the WEB_VIEW_URL extra.
        Bundle args = new Bundle();
        args.putString("WEB_VIEW_URL", HttpUtil.slaBusinessUrl);
        startActivityWithExtras(ZanWebViewActivity.class, args);
    }


    /**
     * The countdown starts before the request so the button reacts at once; onSendCodeFailed stops
     * it again if sending fails. An invalid number only shows a toast and sends nothing.
     */
    public void getVerificationCode() {
        if (isPhoneValid()) {
            presenter.startCountDown(getCodeButton);
            presenter.sendVerificationCode(phoneInput.getText().toString());
        }
    }

    /**
     * Without a successful send it only shows a failure toast; otherwise both fields are validated
     * and the presenter checks the code, reporting success through onVerifySuccess.
     */
    public void nextStep() {
        if (codeSent) {
            if (isInputValid()) {
                presenter.checkVerificationCode(phoneInput.getText().toString(), codeInput.getText().toString());
            }
        } else {
            ToastUtil.show(R.string.login_verification_code_failure);
        }
    }

    /**
     * True only when the phone passes isPhoneValid and the code field is non-empty; at most one
     * toast is shown, phone first. With both fields empty, only the phone reminder appears.
     */
    @CheckResult
    public boolean isInputValid() {

        boolean flag = false;

        if (isPhoneValid()) {
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtil.show(R.string.login_verification_code_input_remind);
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * An empty field gets the input reminder, non-empty text rejected by StringUtil.isMobileNumber
     * gets the error toast, and only a number passing both returns true. Each call can show a
     * toast, so one user action should call it once.
     */
    @CheckResult
    public boolean isPhoneValid() {

        boolean flag = false;

        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtil.show(R.string.login_cellphone_input_remind);
        } else if (!StringUtil.isMobileNumber(phoneInput.getText().toString())) {
            ToastUtil.show(R.string.login_cellphone_error);
        } else {
            flag = true;
        }

        return flag;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new VerificationCodePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onSendCodeFailed(Throwable throwable) {

        // Clearing codeSent makes a later nextStep toast instead of verifying, and stopping the
        // countdown lets the user request again at once.
        codeSent = false;
        presenter.stopCountDown(getCodeButton);

        // Only an error response with the registered-number code gets a dialog; every other
        // failure shows nothing further here.
        if (throwable instanceof ErrorResponseException) {
            ErrorResponseException exception = (ErrorResponseException) throwable;

            // 50100: the phone number is already registered
            if (exception.errorCode == 50100) {
                // Login right now saves the typed number under last_account, opens LoginActivity
                // and finishes this activity; the cancel handler does nothing itself; find
                // password opens the password page in the web view and also finishes this
                // activity.
                DialogUtil.showDialog(getActivity(), "", getString(R.string.login_account_registered), getString(R.string.login_login_right_now),
                        getString(R.string.cancel), getString(R.string.login_find_password), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                BaseSharedPreferences.getInstance().put("last_account", phoneInput.getText().toString());
                                startActivityWithExtras(LoginActivity.class, null);
                                getActivity().finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Bundle bundle = new Bundle();
                                bundle.putString("WEB_VIEW_URL", "https://m.shop.example/v2/buyer/auth/changepassword?from=app");
                                bundle.putString("WEB_VIEW_TITLE", getString(R.string.login_password_forget));
                                startActivityWithExtras(ZanWebViewActivity.class, bundle);
                                getActivity().finish();
                            }
                        }, true);
            }
        }
    }
}
