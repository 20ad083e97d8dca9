/*
 * Lists bank cards for withdrawal so the user can choose, edit, add or delete one. onCreate reads
 * the currently chosen card from the intent, builds a swipeable list over cardList, subscribes to
 * list-refresh events on RxBus and asks the presenter to load cards. The presenter answers through
 * showBankCards, onChangeSuccess and showChangeLoading. Choosing a card calls submitChange;
 * showChangeLoading then marks that card default, posts UpdateChosenBank and finishes. Deleting
 * goes through changeBank, and pendingDeleteCard remembers the card so onChangeSuccess can drop it
 * from the list.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.youzan.cashier.R;
import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.presenter.withdraw.WithdrawChangePresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChangeContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateChosenBank;
import com.youzan.cashier.core.rxbus.event.WithdrawChangeListShouldUpdate;
import com.youzan.cashier.core.widget.adapter.BaseSwipeAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class WithdrawChangeActivity
    extends AbsBackActivity
    implements IWithdrawChangeContract.IWithdrawChangeView {

  @BindView(R.id.withdraw_change_list)
  TitanRecyclerView mRecyclerView;

  /**
   * showBankCards replaces this list wholesale. Row click handlers look cards up in this field by
   * position at click time, not at bind time.
   */
  List<BankCard> cardList = new ArrayList<>();
  private TitanAdapter<BankCard> adapter;
  /**
   * The card currently marked as chosen. It is matched by id rather than identity, and binding
   * swaps it for the matching loaded instance.
   */
  BankCard selectedCard;
  /**
   * Held between the changeBank request and onChangeSuccess, which removes this exact instance
   * from cardList.
   */
  private BankCard pendingDeleteCard;

  private Subscription subscription;

  /**
   * Creates the presenter and attaches this view before returning it. The field must be set before
   * onCreate calls loadBankCards.
   */
  @Override
  protected IPresenter createPresenter() {
    presenter = new WithdrawChangePresenter();
    presenter.attachView(this);
    return presenter;
  }

  @Override
  public int getContentLayoutId() {
    return com.youzan.cashier.main.R.layout.withdraw_activity_withdraw_change;
  }

  private IWithdrawChangeContract.IWithdrawChangePresenter presenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(com.youzan.cashier.main.R.string.withdraw_change);

    final Intent intent = getIntent();
    // May be null when no card was passed. The binding, delete and back paths check for null
    // before comparing.
    selectedCard = intent.getParcelableExtra(ARGS_WITHDRAW_CHOSEN_BANK_CARD);
    setupList();
    // While this screen lives, any WithdrawChangeListShouldUpdate event posted on RxBus triggers a
    // fresh loadBankCards. The subscription is released in onDestroy.
    subscribeListUpdates();

    presenter.loadBankCards();
  }

  /**
   * Opens the account screen in add mode (mode 0). The list here refreshes only if a
   * WithdrawChangeListShouldUpdate event arrives afterwards.
   */
  @OnClick(R.id.withdraw_change_add)
  void addNew() {
    Bundle args = new Bundle();
    args.putInt(ARGS_WITHDRAW_ACCOUNT_MODE, ARGS_WITHDRAW_MODE_ADD);
    startActivityWithExtras(WithdrawAccountActivity.class, args);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // subscription is assigned in onCreate, so this relies on onCreate having run.
    subscription.unsubscribe();
  }

  private void subscribeListUpdates() {
    subscription = RxBus.getInstance()
        .observe(WithdrawChangeListShouldUpdate.class)
        .subscribe(new Action1<WithdrawChangeListShouldUpdate>() {
          @Override
          public void call(WithdrawChangeListShouldUpdate o) {
            presenter.loadBankCards();
          }
        });
  }

  private void setupList() {
    // Each row sits in a swipe layout with check, logo, detail and delete views. The adapter's
    // swipeManager coordinates open rows.
    adapter = new BaseSwipeAdapter<BankCard>(
        com.youzan.cashier.main.R.layout.withdraw_layout_withdraw_change_list_item,
        cardList) {

      @Override
      public int getSwipeLayoutResourceId(int position) {
        return com.youzan.cashier.main.R.id.withdraw_change_swipe_layout;
      }

      @Override
      public void bindView(AutoViewHolder holder, final int i, final BankCard card) {
        super.bindView(holder, i, card);
        ((SwipeLayout) (holder.getView(com.youzan.cashier.main.R.id.withdraw_change_swipe_layout))).addSwipeListener(
            new SimpleSwipeListener() {
              @Override
              public void onStartOpen(SwipeLayout layout) {
                // Closing every other row as soon as this one starts opening keeps only one row
                // swiped open at a time.
                swipeManager.closeAllExcept(layout);
              }
            });
        final YzImgView check = (YzImgView) holder.getView(com.youzan.cashier.main.R.id.withdraw_change_check);
        // Matching by id lets the card passed in the intent find its counterpart in freshly loaded
        // data. Replacing selectedCard with that instance means later changes such as isDefault =
        // 1 land on the object inside cardList.
        if (selectedCard != null && card.id == selectedCard.id) {
          selectedCard = card;
          check.loadResource(com.youzan.cashier.main.R.mipmap.ic_checked);
        } else {
          check.loadResource(com.youzan.cashier.main.R.mipmap.ic_uncheck);
        }

        ((YzImgView) (holder.getView(com.youzan.cashier.main.R.id.withdraw_change_bank_logo))).loadUrl(card.bankLogo);

        holder.getView(com.youzan.cashier.main.R.id.withdraw_change_layout).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position captured at bind time is read from cardList when the click happens, so
            // the click acts on whatever card now sits at that index.
            chooseCard(cardList.get(i));
          }
        });

        holder.getView(com.youzan.cashier.main.R.id.withdraw_change_detail).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            editCard(cardList.get(i));
          }
        });

        holder.getView(com.youzan.cashier.main.R.id.withdraw_change_delete).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            deleteCard(cardList.get(i));
          }
        });

        holder.getTextView(com.youzan.cashier.main.R.id.withdraw_change_bank_name).setText(card.bankName);

        // accountType 0 shows the personal label and 1 the company label. Any other value leaves
        // whatever text the recycled row last held.
        if (card.accountType == 0) {
          holder.getTextView(com.youzan.cashier.main.R.id.withdraw_change_type).setText("个人");
        } else if (card.accountType == 1) {
          holder.getTextView(com.youzan.cashier.main.R.id.withdraw_change_type).setText("公司");
        }

        holder.getTextView(com.youzan.cashier.main.R.id.withdraw_change_account_name).setText(card.accountName);
      }
    };
    adapter.setData(cardList);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(adapter);
  }

  /**
   * Cards whose isVerify() is true are refused with a toast, and so is the currently chosen card.
   * Otherwise the card id is sent as a string through changeBank, and the removal happens later in
   * onChangeSuccess.
   */
  private void deleteCard(BankCard bankCard) {
    if (bankCard.isVerify()) {
      ToastUtil.show("审核账号不能删除");
    } else {
      pendingDeleteCard = bankCard;
      if (selectedCard != null && selectedCard.id == pendingDeleteCard.id) {
        ToastUtil.show(com.youzan.cashier.main.R.string.withdraw_account_change_delete_warning);
      } else {
        presenter.changeBank(pendingDeleteCard.id + "");
      }
    }
  }

  /**
   * Opens the account screen in edit mode (1) with the card passed as a Parcelable extra.
   */
  private void editCard(BankCard bankCard) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(ARGS_WITHDRAW_BANK_CARD, bankCard);
    bundle.putInt(ARGS_WITHDRAW_ACCOUNT_MODE, ARGS_WITHDRAW_MODE_EDIT);
    startActivityWithExtras(WithdrawAccountActivity.class, bundle);
  }

  /**
   * Records the choice and sends its id to the presenter as a string. The visible result comes
   * from showChangeLoading, which finishes the activity.
   */
  final void chooseCard(BankCard bankCard) {
    selectedCard = bankCard;
    presenter.submitChange(selectedCard.id + "");
  }

  @Override
  public void setLoading(boolean loading) {

  }

  @NonNull
  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void showChangeLoading() {
    // Runs once the presenter reports the change. It marks the chosen card as default, redraws the
    // list, and broadcasts UpdateChosenBank before this screen finishes.
    selectedCard.isDefault = 1;
    adapter.setData(cardList);
    adapter.notifyDataSetChanged();
    RxBus.getInstance().post(new UpdateChosenBank(selectedCard));
    finish();
  }

  @Override
  public void showBankCards(List<BankCard> bankCards) {
    // Adopts the presenter's list object itself, so onChangeSuccess later removes from this same
    // list.
    cardList = bankCards;
    adapter.setData(cardList);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onChangeSuccess() {
    // The card removed is the instance taken from cardList when delete was tapped.
    cardList.remove(pendingDeleteCard);
    adapter.setData(cardList);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed runs first. The chosen card is then resubmitted, so the presenter
    // receives it even when the user leaves without tapping a row.
    super.onBackPressed();
    if (selectedCard != null) {
      chooseCard(selectedCard);
    }
  }

  /**
   * Extra keys and mode values sent to WithdrawAccountActivity: mode 0 means add and 1 means edit.
   */
  private static final String ARGS_WITHDRAW_ACCOUNT_MODE = "ARGS_WITHDRAW_ACCOUNT_MODE";
  private static final int ARGS_WITHDRAW_MODE_ADD = 0;
  private static final String ARGS_WITHDRAW_BANK_CARD = "ARGS_WITHDRAW_BANK_CARD";
  private static final int ARGS_WITHDRAW_MODE_EDIT = 1;
  private static final String ARGS_WITHDRAW_CHOSEN_BANK_CARD = "ARGS_WITHDRAW_CHOSEN_BANK_CARD";
}
