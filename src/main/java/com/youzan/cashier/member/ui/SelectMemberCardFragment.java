/*
 * Shows a paged, selectable list of member cards that a MemberCardManagePresenter loads. It hides
 * cards whose ids came in through the arguments, and then any cards that
 * MemberUtil.filterValidCards drops. onCreate reads the excluded ids and the admin id from the
 * arguments before it calls super.onCreate. onViewCreated builds the adapter and then starts the
 * first load. The presenter reports back through showCards, setHasMore and showLoading. Tapping a
 * row stores its position, redraws the list so only that row shows as selected, and passes the
 * card to the host activity if it implements ISelectOutDateCard.
 */
package com.youzan.cashier.member.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.custom.MemberIdsEntity;
import com.youzan.cashier.core.util.MemberCardUtil;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;
import com.youzan.cashier.member.common.ui.SendMCDialogFragment;
import com.youzan.cashier.member.common.ui.interfaces.ISelectOutDateCard;
import com.youzan.cashier.member.common.util.MemberUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberCardFragment extends BaseListFragment
        implements IMemberCardManageContract.IMemberCardManageView<MemberCardAddEntity> {

    private MemberCardManagePresenter memberCardPresenter;
    /**
     * Ids of cards to leave out of the list. It starts empty, so with no "member_card_ids"
     * argument filterMemberCards keeps every card.
     */
    private ArrayList<Long> memberCardIds = new ArrayList<>();
    private String adminId;
    private TitanAdapter<MemberCardAddEntity> adapter;
    /**
     * Backing list given to the adapter. showCards clears it for a first page and appends to it
     * for later pages.
     */
    private List<MemberCardAddEntity> memberCards = new ArrayList<>();
    /**
     * Adapter position of the selected row, where -1 means none. It is a position, not a card id.
     */
    private int selectedPosition = -1;
    /**
     * Set only in onAttach, when the activity implements ISelectOutDateCard. When it is null, a
     * tap only changes the highlight.
     */
    private ISelectOutDateCard outDateCardCallback;


    /**
     * The bundle may carry a MemberIdsEntity parcelable under "member_card_ids" and a String under
     * "member_adminId". onCreate reads both.
     */
    public static SelectMemberCardFragment newInstance(Bundle bundle) {
        SelectMemberCardFragment fragment = new SelectMemberCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ISelectOutDateCard) {
            this.outDateCardCallback = (ISelectOutDateCard) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A missing key leaves its default in place: an empty exclusion list or a null adminId.
        if (arguments != null) {
            if (arguments.containsKey("member_card_ids")) {
                MemberIdsEntity memberIdsEntity = arguments.getParcelable("member_card_ids");
                if (memberIdsEntity != null) {
                    memberCardIds = memberIdsEntity.ids;
                }
            }
            if (arguments.containsKey("member_adminId")) {
                adminId = arguments.getString("member_adminId");
            }
        }
        // Called only after the argument fields are filled, so work the base class does during
        // creation sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built before refresh, so it already exists when the presenter's results
        // reach adapter.setData in showCards.
        bindListeners();
        refresh();
        showLoading(true);
    }


    @Override
    protected IPresenter createPresenter() {
        memberCardPresenter = new MemberCardManagePresenter();
        // The admin id read from the arguments becomes the presenter's keyword. It is null when
        // that argument was absent.
        memberCardPresenter.setKeyword(adminId);
        memberCardPresenter.attachView(this);
        return memberCardPresenter;
    }

    private void bindListeners() {
        adapter = new QuickAdapter<MemberCardAddEntity>
                (R.layout.member_layout_card_manage_list_item, memberCards) {
            @Override
            public void bindView(AutoViewHolder holder, final int position,
                          final MemberCardAddEntity entity) {

                MemberCardView memberCardView = holder
                        .getView(R.id.member_card_manage_member_card_view);
                memberCardView.setName(entity.name);
                memberCardView.setNameSize(18f);
                memberCardView.setNoSize(19f);
                // grantType 2 gets the charge-card label and 1 gets the level format filled with
                // entity.level. Any other value gets the date format filled with termsShowText.
                if (entity.grantType == 2) {
                    memberCardView.setCardTypeName(getResources().getString(R.string.member_charge_card));
                } else if (entity.grantType == 1) {
                    memberCardView.setCardTypeName(String.format(getResources()
                            .getString(R.string.member_rule_card_level_format),
                            entity.level));
                } else {
                    memberCardView.setCardTypeName(String.format
                            (getString(R.string.member_rule_card_date_format),
                                    entity.termsShowText));
                }
                MemberCardAddEntity.RightsBean discountRight = entity.getDiscountRight();
                if (null != discountRight) {
                    // The discount badge shows only when the card has a discount right with both
                    // rightsValue and discount present.
                    if (discountRight.rightsValue == null || discountRight.rightsValue.discount == null) {
                        memberCardView.setDiscountVisible(false);
                    } else {
                        memberCardView.setDiscountVisible(true);
                        // The stored discount is divided by 10 for display, so 85 shows as "8.5"
                        // and 90 as "9.0".
                        memberCardView.setDiscount(String.valueOf(discountRight.rightsValue.discount.discount / 10f));
                    }
                } else {
                    memberCardView.setDiscountVisible(false);
                }
                memberCardView.setCardDiscountSize(44f);

                // The QR code is hidden for grantType 1 and shown otherwise. The state 5 branch
                // below hides it again in any case.
                if (entity.grantType == 1) {
                    memberCardView.setQRCodeVisible(false);
                } else {
                    memberCardView.setQRCodeVisible(true);
                }

                // State 5 gets the disabled background, from the cover image or the disable
                // colour. States 0 and 3 get the normal background: cover image first, then
                // colorCode, then the default colour. Any other state sets no background here.
                if (entity.state == 5) {
                    memberCardView.setQRCodeVisible(false);
                    if (!TextUtils.isEmpty(entity.coverUrl)) {
                        memberCardView.setDisableBgUrl(MemberUtil
                                .toFullImageUrl(entity.coverUrl));
                    } else {
                        memberCardView.setBg(getContext().getResources()
                                .getDrawable(R.color.member_card_bg_disable));
                    }
                } else if (entity.state == 0
                        || entity.state == 3) {
                    if (!TextUtils.isEmpty(entity.coverUrl)) {
                        memberCardView.setBGUrl(MemberUtil
                                .toFullImageUrl(entity.coverUrl));
                    } else if (!TextUtils.isEmpty(entity.colorCode)) {
                        // If the hex from getColorHex cannot be parsed, the exception is caught
                        // and printed, and this row gets no background from this branch.
                        try {
                            memberCardView.setBg
                                    (new ColorDrawable
                                            (Color.parseColor
                                                    (MemberCardUtil.getColorHex(entity.colorCode))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        memberCardView.setBg(getContext().getResources()
                                .getDrawable(R.color.member_card_default_color));
                    }
                }

                memberCardView.setSelectable(true);

                // Both branches set the flag, because rows are recycled and a reused view could
                // otherwise keep an old highlight.
                if (selectedPosition == position) {
                    memberCardView.setSelected(true);
                } else {
                    memberCardView.setSelected(false);
                }

                String memberRights =
                        MemberUtil.joinRightsNames(getContext(), entity);
                // The rights line is hidden when joinRightsNames returns null or an empty string.
                if (TextUtils.isEmpty(memberRights)) {
                    memberCardView.setMemberRightsVisible(false);
                } else {
                    memberCardView.setMemberRightsVisible(true);
                    memberCardView.setMemberRights(memberRights);
                }

                memberCardView.setQRCodeClickListener
                        (new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens SendMCDialogFragment for this row's card on the activity's
                                // support fragment manager.
                                SendMCDialogFragment.newInstance(entity)
                                        .show(getActivity().getSupportFragmentManager()
                                                , "SendMCDialogFragment");
                            }
                        });

            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        // The empty state uses the first entry of noDataIcons and the no-member-card text.
        showEmpty(noDataIcons[0], R.string.no_data_member_card);
        setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // notifyDataSetChanged below rebinds every row against the new selectedPosition,
                // which clears the old row's highlight.
                selectedPosition = position;
                bundle.putParcelable("member_card_detail", memberCards.get(position));
                adapter.notifyDataSetChanged();
                // The host activity is told only when it implemented ISelectOutDateCard at attach
                // time.
                if (null != outDateCardCallback) {
                    outDateCardCallback.onCardSelected(memberCards.get(position));
                }
            }
        });
    }

    @Override
    public void showCards(List<MemberCardAddEntity> data, boolean isFirstPage) {
        // A first page replaces the list and a later page appends to it. Null data leaves the list
        // as it is, but it is still handed to the adapter.
        if (isFirstPage) {
            memberCards.clear();
        }
        if (data != null) {
            // Excluded ids are removed first, and MemberUtil.filterValidCards then filters what
            // remains.
            memberCards.addAll(MemberUtil.filterValidCards(filterMemberCards(data)));
        }
        adapter.setData(memberCards);
    }

    // Drops the cards whose ids were passed in as already owned
    private List<MemberCardAddEntity> filterMemberCards(List<MemberCardAddEntity> response) {
        // Keeps the response order and checks every card against every excluded id. For example,
        // ids [7] with response ids [5, 7, 9] gives [5, 9].
        List<MemberCardAddEntity> list = new ArrayList<>();
        for (MemberCardAddEntity addEntity : response) {
            boolean isExist = false;
            for (Long id : memberCardIds) {
                if (id == addEntity.id) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                list.add(addEntity);
            }
        }
        return list;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Load-more paging is turned on or off from the presenter's hasMore flag.
        setLoadMoreEnabled(hasMore);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingView();
        } else {
            hideLoadingView();
            // Hiding the loader also updates the empty view, so the no-card state appears when a
            // load ends with nothing to show.
            updateEmptyView();
        }
    }


    @Override
    public void refresh() {
        // loadCards(true) asks for the first page, which showCards then treats as a replacement.
        memberCardPresenter.loadCards(true);
    }

    @Override
    public void loadMore() {
        // Paging past the first page is left to the presenter's reload.
        memberCardPresenter.reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
