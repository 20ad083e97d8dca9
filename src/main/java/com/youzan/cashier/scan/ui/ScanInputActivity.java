package com.youzan.cashier.scan.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.ScanCandidateResult;
import com.youzan.cashier.core.presenter.scan.ScanRouterPresenter;
import com.youzan.cashier.core.presenter.scan.interfaces.ScanRouterContract;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.cashier.scan.common.router.actions.ReturnAuthAction;
import com.youzan.cashier.scan.common.router.actions.TablecardBindAction;
import com.youzan.scan.CaptureFragment;
import com.youzan.scan.OnDecodedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫：扫到或输入的码交给 RouterDispatcher；没有动作认领时向服务端查询可选的操作
 */
public class ScanInputActivity extends AbsBackActivity implements OnDecodedListener, RouterDispatcher.OnRouteListener,
        ReturnAuthAction.OnGrantListener, TablecardBindAction.OnBindTableCardResult, ScanRouterContract.IScanRouterView {

    private RouterDispatcher dispatcher;
    private ScanRouterPresenter presenter;
    private CaptureFragment captureFragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.scan_activity_scan_input;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scan_input_title);
        dispatcher = new RouterDispatcher(this, this);
        presenter = new ScanRouterPresenter();
        presenter.attachView(this);
        captureFragment = new CaptureFragment();
        captureFragment.setOnDecodedListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.scan_input_capture, captureFragment).commit();
        captureFragment.startScanning(true);
        final EditText codeEdit = (EditText) findViewById(R.id.scan_input_code);
        findViewById(R.id.scan_input_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDecoded(codeEdit.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDecoded(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!dispatcher.route(code)) {
            presenter.routeScan(code);
        }
    }

    @Override
    public void showCandidates(final List<ScanCandidateResult> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            showLoadError();
        } else if (candidates.size() == 1) {
            routeCandidate(candidates.get(0));
        } else {
            List<String> titles = new ArrayList<>();
            for (ScanCandidateResult candidate : candidates) {
                titles.add(candidate.title);
            }
            DialogUtil.showListDialog(this, getString(R.string.scan_input_title), titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    routeCandidate(candidates.get(which));
                }
            });
        }
    }

    private void routeCandidate(ScanCandidateResult candidate) {
        if (!dispatcher.route(candidate.url)) {
            showLoadError();
        }
    }

    @Override
    public void showLoadError() {
        ToastUtil.show(R.string.scan_input_unknown);
        captureFragment.startScanning(true);
    }

    @Override
    public void onRouteResult(boolean result) {
        if (result) {
            finish();
        } else {
            captureFragment.startScanning(true);
        }
    }

    @Override
    public void onGranted() {
        finish();
    }

    @Override
    public void onResult(String result) {
        finish();
    }

    @Override
    public void onCancel() {
        captureFragment.startScanning(true);
    }
}
