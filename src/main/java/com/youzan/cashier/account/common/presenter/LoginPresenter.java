/*
 * Runs the phone-and-password login and reacts to its outcome. login hands the credentials to
 * LogActionTask. On success it marks the account store as logged in and passes the admin id to the
 * view. On a network error the user sees either a dialog that can open the password change page in
 * a web view, or a toast with the error text. Each request joins the subscriptions set, which
 * detachView clears, so an answer that arrives after detach is not delivered.
 */
package com.youzan.cashier.account.common.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.interfaces.ILoginContract;
import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.normandy.account.http.response.LoginResponse;

import rx.subscriptions.CompositeSubscription;

/**
 * Login Presenter implementation
 */
public class LoginPresenter implements ILoginContract.ILoginPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private LogActionTask logAction = new LogActionTask();

    private ILoginContract.ILoginView view;

    @Override
    public void detachView() {
        subscriptions.clear();
        logAction = null;
    }

    @Override
    public void attachView(@NonNull ILoginContract.ILoginView view) {
        this.view = view;
    }

    public void login(String mobile, String password) {
        // Needs an attached view, because its context builds the progress subscriber.
        subscriptions.add(logAction.login(mobile, password)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onLoginSuccess(LoginResponse response) {
                        // Set before the view is told, so code that reacts to the admin id already
                        // sees isLogin as true, which is the flag PreparePresenter checks.
                        NormandyAccount.getInstance().getAccountStore().setLogin(true);
                        view.onAdminIdReceived(response.adminId);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Items are cast to LoginResponse; any other type throws
                        // ClassCastException.
                        onLoginSuccess((LoginResponse) o);
                    }

                    @Override
                    public void onNetError(@NonNull NetException e) {
                        // The base handling runs first, and the dialog or toast below is shown in
                        // addition.
                        super.onNetError(e);
                        // these error codes offer a way to reset the password
                        if(e.code == 14001 || e.code == 11031){
                            // The dialog has an empty title, the exception message as its text, a
                            // find-password button and an acknowledge button.
                            DialogUtil.showDialog(LoginPresenter.this.view.getContext(),
                                    "",
                                    e.getMessage(),
                                    LoginPresenter.this.view.getContext().getString(R.string.login_find_password),
                                    LoginPresenter.this.view.getContext().getString(R.string.value_card_i_know),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The page address and title reach the web view
                                            // activity as extras under these two keys.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("WEB_VIEW_URL", "https://wap.shop.example/v2/buyer/auth/changepassword");
                                            bundle.putString("WEB_VIEW_TITLE", LoginPresenter.this.view.getContext().getString(R.string.login_password_forget));
                                            Intent intent = new Intent(LoginPresenter.this.view.getContext(), ZanWebViewActivity.class);
                                            intent.putExtras(bundle);
                                            LoginPresenter.this.view.getContext().startActivity(intent);

                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        // Acknowledging does nothing beyond what the dialog does
                                        // itself.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }, true);
                        } else {
                            // Any other code only shows the error text.
                            ToastUtil.show(e.getMessage());
                        }
                    }
                }));
    }


}
