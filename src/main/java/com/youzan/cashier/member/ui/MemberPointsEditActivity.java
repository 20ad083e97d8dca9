package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateMemberpointsList;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberPointsAddAndEditPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberpointsAddAndEditContract;

/**
 * 新增或编辑积分规则：每消费多少元（规则 101）或每交易多少笔（规则 100）获得多少积分
 */
public class MemberPointsEditActivity extends AbsBackActivity
        implements IMemberpointsAddAndEditContract.IMemberpointsAddAndEditView {

    static final String EXTRA_RULE = "member_points_rule";

    private MemberPointsAddAndEditPresenter presenter;
    private MemberPointsEntity rule;
    private RadioButton byAmount;
    private EditText requiredInput;
    private EditText pointsInput;

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_points_edit;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberPointsAddAndEditPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byAmount = (RadioButton) findViewById(R.id.member_points_edit_by_amount);
        RadioButton byCount = (RadioButton) findViewById(R.id.member_points_edit_by_count);
        requiredInput = (EditText) findViewById(R.id.member_points_edit_required);
        pointsInput = (EditText) findViewById(R.id.member_points_edit_points);
        rule = getIntent().getParcelableExtra(EXTRA_RULE);
        if (rule != null) {
            byAmount.setChecked(rule.pointRule == 101);
            byCount.setChecked(rule.pointRule != 101);
            requiredInput.setText(rule.pointRule == 101 ? AmountUtil.normalizeYuan(String.valueOf(rule.requiredAmount))
                    : String.valueOf(rule.requiredCount));
            pointsInput.setText(String.valueOf(rule.receivePoint));
        }
        findViewById(R.id.member_points_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        boolean isNew = rule == null;
        MemberPointsEntity entity = isNew ? new MemberPointsEntity() : rule;
        String required = requiredInput.getText().toString().trim();
        long requiredCount;
        long receivePoint;
        try {
            requiredCount = byAmount.isChecked() ? 0 : Long.parseLong(required);
            receivePoint = Long.parseLong(pointsInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        entity.pointRule = byAmount.isChecked() ? 101 : 100;
        entity.requiredAmount = byAmount.isChecked() ? AmountUtil.parseYuanToFen(required) : 0;
        entity.requiredCount = requiredCount;
        entity.receivePoint = receivePoint;
        if (isNew) {
            presenter.addPoints(entity);
        } else {
            presenter.editPoints(entity);
        }
    }

    @Override
    public void onSaveSuccess() {
        RxBus.getInstance().post(new UpdateMemberpointsList());
        finish();
    }

    @Override
    public void onEditSuccess() {
        onSaveSuccess();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
