/*
 * Shows member cards in a paged RecyclerView, drawing each as a MemberCardView and opening the
 * detail screen on a row tap or a send dialog on the QR code. The presenter fills the shared
 * memberCards list through showCards and turns paging on or off through setHasMore. RxBus events
 * either trigger a full refetch or patch one card in the list and redraw. fetchCards uses
 * presenter, which is assigned only in createPresenter, so that hook must have run before
 * onViewCreated. Bus subscriptions start in onViewCreated and end in onDestroyView.
 */
package com.youzan.cashier.member.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.OperationMemberCardList;
import com.youzan.cashier.core.rxbus.event.UpdateMemberCardList;
import com.youzan.cashier.core.util.MemberCardUtil;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;
import com.youzan.cashier.member.common.ui.SendMCDialogFragment;
import com.youzan.cashier.member.common.util.MemberUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MemberCardManageFragment extends BaseListFragment implements IMemberCardManageContract.IMemberCardManageView<MemberCardAddEntity> {

    /**
     * clear() unsubscribes everything but leaves the composite usable, so subscriptions added
     * again after the view is recreated still take effect.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private IMemberCardManageContract.IMemberCardManagePresenter presenter;

    private TitanAdapter<MemberCardAddEntity> cardAdapter;

    public static MemberCardManageFragment newInstance() {
        MemberCardManageFragment fragment = new MemberCardManageFragment();
        return fragment;
    }

    private void subscribeRxEvents() {
        subscriptions.add(RxBus.getInstance().observe(UpdateMemberCardList.class)
                .subscribe(new Action1<UpdateMemberCardList>() {
                    @Override
                    public void call(UpdateMemberCardList cardAddEntity) {
                        // A list-change event reloads from the presenter and shows the loading
                        // view until setRefreshing(false) arrives.
                        fetchCards();
                        loadData(true);
                    }
                }));
        subscriptions.add(RxBus.getInstance().observe(OperationMemberCardList.class).subscribe(new Action1<OperationMemberCardList>() {
            @Override
            public void call(OperationMemberCardList operationMemberCardList) {
                // Events for card ids not in the loaded list are ignored, and nothing is redrawn.
                MemberCardAddEntity memberCard = findMemberCard(operationMemberCardList.cardId);
                if (memberCard != null) {
                    // Type 5 removes the card and rechecks the empty view, 2 sets state 5, 1 sets
                    // state 3, and any other type changes nothing but still redraws. State 3 goes
                    // through the same background branch in bindView as state 0.
                    if (operationMemberCardList.operationType == 5) {
                        memberCards.remove(memberCard);
                        updateEmptyView();
                    } else if (operationMemberCardList.operationType == 2) {
                        memberCard.state = 5;
                    } else if (operationMemberCardList.operationType == 1) {
                        memberCard.state = 3;
                    }
                    cardAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * 在已有会员卡列表数据中找 Entity
     */
    public MemberCardAddEntity findMemberCard(long cardId) {
        // Linear scan by id that returns the first match, so with duplicate ids later entries are
        // never found, and returns null when none match.
        for (MemberCardAddEntity memberCard : memberCards) {
            if (memberCard.id == cardId) return memberCard;
        }
        return null;
    }

    /**
     * The adapter is built on this same list instance, so in-place removals and state edits show
     * up after notifyDataSetChanged.
     */
    private List<MemberCardAddEntity> memberCards = new ArrayList<>();

    private void setupRecyclerView() {
        cardAdapter = new QuickAdapter<MemberCardAddEntity>(R.layout.member_layout_card_manage_list_item, memberCards) {
            @Override
            public void bindView(AutoViewHolder vh, int position, final MemberCardAddEntity itemData) {
                // Do Bind
                MemberCardView memberCardView = (MemberCardView) vh.getView(R.id.member_card_manage_member_card_view);
                memberCardView.setName(itemData.name);
                memberCardView.setNameSize(18);
                memberCardView.setNoSize(19);

                // grantType 2 gets the charge-card label, 1 gets the level format filled with
                // level, and any other value gets the date format filled with termsShowText.
                if (itemData.grantType == 2) {
                    memberCardView.setCardTypeName(getResources().getString(R.string.member_charge_card));
                } else if (itemData.grantType == 1) {
                    memberCardView.setCardTypeName(String.format(getResources().getString(R.string.member_rule_card_level_format), itemData.level));
                } else {
                    memberCardView.setCardTypeName(String.format(getString(R.string.member_rule_card_date_format), itemData.termsShowText));
                }

                // 折扣
                MemberCardAddEntity.RightsBean discountRights = itemData.getDiscountRight();
                if (discountRights != null) {
                    if (discountRights.rightsValue != null && discountRights.rightsValue.discount != null) {
                        memberCardView.setDiscountVisible(true);
                        // The stored discount is divided by ten for display, so a value of 85 is
                        // shown as "8.5".
                        memberCardView.setDiscount(String.valueOf(discountRights.rightsValue.discount.discount / 10f));
                    } else {
                        memberCardView.setDiscountVisible(false);
                    }
                } else {
                    memberCardView.setDiscountVisible(false);
                }
                memberCardView.setCardDiscountSize(44);

                // Cards with grantType 1 hide the QR code; all others show it unless the valid
                // check below hides it again.
                if (itemData.grantType == 1) {
                    memberCardView.setQRCodeVisible(false);
                } else {
                    memberCardView.setQRCodeVisible(true);
                }

                // 显示背景，若删除覆盖其他状态
                if (itemData.valid == 0) {
                    memberCardView.setQRCodeVisible(false);
                    // 显示背景色
                    if (!TextUtils.isEmpty(itemData.coverUrl)) {
                        memberCardView.setDisableBgUrl(MemberUtil.toFullImageUrl(itemData.coverUrl));
                    } else {
                        memberCardView.setBg(getContext().getResources().getDrawable(R.color.member_card_bg_disable));
                    }
                } else if (itemData.state == 0 || itemData.state == 3) {
                    if (!TextUtils.isEmpty(itemData.coverUrl)) {
                        // 如果存在图片地址，优先呈现图片地址
                        memberCardView.setBGUrl(MemberUtil.toFullImageUrl(itemData.coverUrl));
                    } else if (!TextUtils.isEmpty(itemData.colorCode)) {
                        // 如果存在颜色代码，显示颜色内容
                        try {
                            // Color.parseColor throws on a malformed hex string; the exception is
                            // caught and the background is left as it was.
                            memberCardView.setBg(new ColorDrawable(Color.parseColor(MemberCardUtil.getColorHex(itemData.colorCode))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        memberCardView.setBg(getContext().getResources().getDrawable(R.color.member_card_default_color));
                    }
                }

                //会员权益 Tag
                String memberTopRightText = MemberUtil.joinRightsNames(getContext(), itemData);
                if (TextUtils.isEmpty(memberTopRightText)) {
                    memberCardView.setMemberRightsVisible(false);
                } else {
                    memberCardView.setMemberRightsVisible(true);
                    memberCardView.setMemberRights(memberTopRightText);
                }

                // set OnClickListener
                memberCardView.setQRCodeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SendMCDialogFragment sendMCDialogFragment = SendMCDialogFragment.newInstance(itemData);
                        sendMCDialogFragment.show(getActivity().getSupportFragmentManager(), "SendMCDialogFragment");
                    }
                });
            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(cardAdapter);
        // The empty view is configured here and is shown or hidden later by updateEmptyView.
        showEmpty(noDataIcons[0], R.string.no_data_member_card);

        setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View itemView, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped entity is cast to Parcelable and passed with its position under these
                // keys.
                bundle.putParcelable("member_card_detail", (Parcelable) memberCards.get(position));
                bundle.putInt("member_card_position", position);
                startActivityWithExtras(MemberCardDetailActivity.class, bundle);
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // The request is started first and then the loading view is shown, so the spinner stays up
        // until the presenter reports that refreshing has stopped.
        fetchCards();

        // after fetch cards data, loadData(true)
        loadData(true);
        subscribeRxEvents();
    }

    @Override
    public void showCards(List<MemberCardAddEntity> cards, boolean reload) {
        // With reload the old entries are dropped first; a null page adds nothing, so a reload
        // with null leaves the list empty.
        if (reload) memberCards.clear();
        if (cards != null) memberCards.addAll(cards);
        cardAdapter.setData(memberCards);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    /**
     * true shows the loading view; false hides it and updates the empty view for the current list.
     */
    public void loadData(boolean isSuccess) {
        if (isSuccess) {
            showLoadingView();
        } else {
            hideLoadingView();
            updateEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh goes through the same presenter call as the initial load.
        fetchCards();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The presenter's refreshing flag is routed through loadData, so the end of a refresh also
        // refreshes the empty view.
        loadData(refreshing);
    }

    public void fetchCards() {
        presenter.loadCards(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void loadMore() {
        presenter.reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus callbacks while the view is gone, since they touch the adapter and the empty
        // view.
        subscriptions.clear();
    }

    @Override
    protected IPresenter createPresenter() {
        // The view is attached at creation so the presenter can call showCards and setRefreshing
        // back on this fragment.
        presenter = new MemberCardManagePresenter();
        presenter.attachView(this);
        return presenter;
    }
}
