/*
 * Builds the cashier home screen: a notice banner, scan, receipt and gathering entries, and a
 * three-column grid of feature tiles. It also drives the prompt that asks the shop to set up
 * automatic withdrawal. Each tile has its own permission-annotated method whose body sits in an
 * AroundClosure handed to BizPermAspect, so a tile is added only if the aspect runs that closure.
 * CashPresenter supplies the notice, the message count and the account refresh, while
 * WithdrawChosenPresenter loads bank cards and reports back through setLoading and
 * showSelectedCard. Push events and showCount both write messageStatus, which the grid adapter
 * reads to choose the message icon.
 */
package com.youzan.cashier.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForEnable;
import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.bizperm.runtime.BizPermAspect;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.EmergencyNotice;
import com.youzan.cashier.core.presenter.withdraw.WithdrawChosenPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.PushMessageEntity;
import com.youzan.cashier.core.util.AppDisableFunction;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.core.widget.WithdrawAutoSettingFragment;
import com.youzan.cashier.core.widget.textview.MarqueeTextView;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.presenter.CashPresenter;
import com.youzan.cashier.main.presenter.ICashContract;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the view for both presenters, so the callbacks below come from either CashPresenter or
 * WithdrawChosenPresenter.
 */
public class CashFragment extends BaseFragment implements IWithdrawChosenContract.IWithdrawChosenView,
        ICashContract.ICashView {
    public CashFragment() {
        // 259200000 ms is 72 hours; setLoading shows the auto-withdraw prompt only when at least
        // this long has passed since the stored last action time for the shop.
        withdrawAutoInterval = 259200000L;
        // Starts false so the first onResume can ask the withdraw presenter through
        // toCheckWithdrawAuto; setLoading overwrites it with the reported state.
        withdrawAutoChecked = false;
    }

    //CASH: Cash View
    @BindView(R.id.cashier_layout)
    View cashierLayout;
    /**
     * The enable check uses this code from the permission aspect; clicks on this view and the
     * receipt view both reach checkClicked.
     */
    @CheckForEnable(105100L)
    @BindView(R.id.cash_gathering_layout)
    View gathering;
    @CheckForEnable(105100L)
    @BindView(R.id.cash_receipt_layout)
    View order;
    /**
     * Carries no enable check, but its click is bound to checkClicked together with the two
     * checked views.
     */
    @BindView(R.id.cash_scan_layout)
    LinearLayout mScanLayout;
    /**
     * Hidden by showLoading and shown by showEmergencyNotice; tapping it runs clickNotice.
     */
    @BindView(R.id.notice_container)
    LinearLayout mNoticeContainer;
    /**
     * onViewCreated selects it, because an Android TextView only scrolls a marquee while it is
     * selected.
     */
    @BindView(R.id.cash_notice_marquee)
    MarqueeTextView mMarqueeTextView;
    @BindView(R.id.cash_grid)
    TitanRecyclerView mRecyclerView;

    /**
     * The adapter and the click listener share this list, so a tile's index here is its grid
     * position.
     */
    private List<ItemHolder> items;
    private TitanAdapter<ItemHolder> adapter;

    //CASH: Messages
    private int messageStatus = 0;

    /**
     * One grid tile. The click handler uses titleRes to identify the tile and bindView uses
     * iconRes to find the message tile, so these resource ids must stay unique across tiles.
     */
    private static class ItemHolder {
        int iconRes;
        int titleRes;
        /**
         * Route passed to Navigator on click; null for the prepay tile, which opens through the
         * presenter instead.
         */
        String targetUrl;

        private ItemHolder(@DrawableRes int iconRes, @StringRes int titleRes, String targetUrl) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.targetUrl = targetUrl;
        }
    }

    /**
     * Creates the static join point and method signatures in checkForResult; the source name and
     * class label those join points.
     */
    private static final Factory AJC = new Factory("CashFragment.java", CashFragment.class);

    /** As ajc weaves it: the @CheckForResult method's body (the closure) runs through BizPermAspect. */
    private void checkForResult(String method, AroundClosure closure) {
        // State is {fragment, list, joinPoint} for the tile methods and {fragment, joinPoint} for
        // toCheckWithdrawAuto, and its last slot is always passed in as null to be filled here.
        Object[] state = closure.getState();
        boolean list = state.length == 3; // the tiles take the list, toCheckWithdrawAuto takes nothing
        // Builds a method-execution join point for a void method of this class that takes either
        // one List named list or nothing; this and target are both the fragment, and the only
        // argument is the list.
        state[state.length - 1] = Factory.makeJP(AJC.makeSJP(JoinPoint.METHOD_EXECUTION, AJC.makeMethodSig("1", method,
                CashFragment.class.getName(), list ? "java.util.List" : "", list ? "list" : "", "", "void"), 0), this, this,
                list ? new Object[]{state[1]} : new Object[0]);
        try {
            // The aspect decides whether to proceed into the closure, and only then does the tile
            // get added or the check run.
            BizPermAspect.aspectOf().checkForResult(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Wraps any Throwable from the aspect unchecked, so the public methods declare no
            // exceptions; a failure here aborts setupGrid or onResume.
            throw new RuntimeException(throwable);
        }
    }

    @CheckForResult(101106L)
    public void addRechargeIcon(List<ItemHolder> list) {
        // The recharge tile is added only if the closure runs; its click goes to
        // presenter.openRecharge, not to its route.
        checkForResult("addRechargeIcon", new AddRechargeIconAdviceClosure(new Object[]{this, list, null}));
    }

    /**
     * Static body run by AddRechargeIconAdviceClosure; the fragment and join point arrive from the
     * closure state but only the list is used.
     */
    static void addRechargeIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        list.add(new ItemHolder(R.mipmap.icon_hycz, R.string.cash_recharge, "//recharge/recharge"));
    }

    @CheckForResult(111100L)
    public void addIncomeIcon(List<ItemHolder> list) {
        // Income tile under the same permission code as the withdraw tile and the auto-withdraw
        // check.
        checkForResult("addIncomeIcon", new AddIncomeIconAdviceClosure(new Object[]{this, list, null}));
    }

    static void addIncomeIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        // Appends the income tile with its revenue route.
        list.add(new ItemHolder(R.mipmap.icon_wdsr, R.string.nav_myincome, "//revenue/income"));
    }

    @CheckForResult(111100L)
    public void addWithdrawAutoIcon(List<ItemHolder> list) {
        // Called only when the auto-withdraw function is enabled in setupGrid; a click reloads
        // cards through withdrawPresenter instead of navigating.
        checkForResult("addWithdrawAutoIcon", new AddWithdrawAutoIconAdviceClosure(new Object[]{this, list, null}));
    }

    static void addWithdrawAutoIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        // The route here is kept but not followed, because the click handler matches
        // nav_withdraw_title first.
        list.add(new ItemHolder(R.mipmap.icon_yetx, R.string.nav_withdraw_title, "//withdraw/main"));
    }

    @CheckForResult(108101L)
    public void addTableCardIcon(List<ItemHolder> list) {
        // The holder is built before the check, but AddTileAdviceClosure appends it only when the
        // aspect runs the closure.
        checkForResult("addTableCardIcon", new AddTileAdviceClosure(new Object[]{this, list, null},
                new ItemHolder(R.mipmap.icon_taika, R.string.cash_desk_card, "//deskcard/tablecard")));
    }

    @CheckForResult(101103L)
    public void addMemberIcon(List<ItemHolder> list) {
        // Customer list tile, added through the shared AddTileAdviceClosure.
        checkForResult("addMemberIcon", new AddTileAdviceClosure(new Object[]{this, list, null},
                new ItemHolder(R.mipmap.icon_guke, R.string.cash_customer, "//scrm/member/list")));
    }

    @CheckForResult(101104L)
    public void addMemberCardIcon(List<ItemHolder> list) {
        // Member card tile, added the same way.
        checkForResult("addMemberCardIcon", new AddTileAdviceClosure(new Object[]{this, list, null},
                new ItemHolder(R.mipmap.icon_hyk, R.string.cash_member_card, "//scrm/member/membercardlist")));
    }

    @CheckForResult(102101L)
    public void addCouponIcon(List<ItemHolder> list) {
        // Coupon tile, added the same way.
        checkForResult("addCouponIcon", new AddTileAdviceClosure(new Object[]{this, list, null},
                new ItemHolder(R.mipmap.icon_yhj, R.string.cash_coupon, "//scrm/coupon/coupon")));
    }

    @CheckForResult(120100L)
    public void addActivityIcon(List<ItemHolder> list) {
        // Activities tile, added by its own closure and static body.
        checkForResult("addActivityIcon", new AddActivityIconAdviceClosure(new Object[]{this, list, null}));
    }

    static void addActivityIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        list.add(new ItemHolder(R.mipmap.icon_hd, R.string.cash_activities, "//home/activities"));
    }

    @CheckForResult(116103L)
    public void addValueCardIcon(List<ItemHolder> list) {
        // Despite the name, this adds the prepay tile through AddPrepayIconAdviceClosure under its
        // own permission code.
        checkForResult("addValueCardIcon", new AddPrepayIconAdviceClosure(new Object[]{this, list, null}));
    }

    static void addPrepayIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        // The null route means a click reaches the item only through the cash_prepay branch, which
        // calls presenter.openPrepay.
        list.add(new ItemHolder(R.mipmap.icon_chuzhi, R.string.cash_prepay, null));
    }

    @CheckForResult(112100L)
    public void addGoodsIcon(List<ItemHolder> list) {
        // The goods tile is always the first one attempted, so with permission it takes grid
        // position 0.
        checkForResult("addGoodsIcon", new AddGoodsIconAdviceClosure(new Object[]{this, list, null}));
    }

    static void addGoodsIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        list.add(new ItemHolder(R.mipmap.icon_spgl, R.string.cash_manage_product, "//goods/manage"));
    }

    @CheckForResult(117106L)
    public void addNoticeIcon(List<ItemHolder> list) {
        // Despite the name, this adds the marketing tile, whose click calls
        // presenter.openMarketing.
        checkForResult("addNoticeIcon", new AddMarketingIconAdviceClosure(new Object[]{this, list, null}));
    }

    static void addMarketingIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        list.add(new ItemHolder(R.mipmap.icon_hytz, R.string.cash_marketing, "//marketing/main"));
    }

    @CheckForResult(119100L)
    public void addMessageIcon(List<ItemHolder> list) {
        // The message tile's icon id is what bindView checks to swap in the unread icon.
        checkForResult("addMessageIcon", new AddMessageIconAdviceClosure(new Object[]{this, list, null}));
    }

    static void addMessageIconAdvice(CashFragment fragment, List<ItemHolder> list, JoinPoint joinPoint) {
        list.add(new ItemHolder(R.mipmap.icon_xiaoxi, R.string.cash_message, "//message/detail"));
    }

    private void subscribeToPushMessages() {
        // Any PushMessageEntity on the bus marks messages unread and redraws the grid, so adapter
        // must exist first; onViewCreated calls setupGrid before this.
        final Subscription subscription = RxBus.getInstance().observe(PushMessageEntity.class)
                .subscribe(new Action1<PushMessageEntity>() {
                    @Override
                    public void call(PushMessageEntity entity) {
                        messageStatus = 1;
                        adapter.notifyDataSetChanged();
                    }
                });
        // Kept in the composite so onDestroyView ends it with the view.
        subscriptions.add(subscription);
    }

    /**
     * Order of the add calls fixes the grid order. With the feature enabled and every permission
     * granted, it is goods, income, withdraw, table card, customer, message, recharge, coupon,
     * member card, activities, prepay, marketing: 12 tiles, four rows of three.
     */
    private void setupGrid() {
        items = new ArrayList<>();
        addGoodsIcon(items);
        addIncomeIcon(items);

        // With the feature off, the withdraw tile is left out and the message tile moves to third,
        // giving 11 tiles.
        if (AppDisableFunction.isWithdrawAutoFunction()) {
            addWithdrawAutoIcon(items);
            addTableCardIcon(items);
            addMemberIcon(items);
            addMessageIcon(items);
        } else {
            addMessageIcon(items);
            addTableCardIcon(items);
            addMemberIcon(items);
        }

        addRechargeIcon(items);
        addCouponIcon(items);
        addMemberCardIcon(items);
        addActivityIcon(items);
        addValueCardIcon(items);
        addNoticeIcon(items);

        // Built over the same items list, so later changes to items show after a notify call.
        adapter = new QuickAdapter<ItemHolder>(R.layout.cash_layout_cash_grid_item, items) {
            @Override
            public void bindView(AutoViewHolder holder, int position, ItemHolder item) {
                ImageView icon = holder.getImageView(R.id.cash_grid_item_image);
                // Only the message tile looks at messageStatus; every other tile shows its stored
                // icon.
                if (item.iconRes == R.mipmap.icon_xiaoxi) {
                    if (messageStatus == 1) {
                        icon.setImageResource(R.mipmap.icon_xiaoxi_unread);
                    } else {
                        icon.setImageResource(item.iconRes);
                    }
                } else {
                    icon.setImageResource(item.iconRes);
                }

                // Titles are string resources, so setText resolves them in the current locale.
                holder.getTextView(R.id.cash_grid_item_text).setText(item.titleRes);
            }
        };

        adapter.setData(items);
        mRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Ignores positions past the end, e.g. position 11 with 11 tiles, and any click
                // when no tile was granted.
                if (position > items.size()-1) {
                    return;
                }
                ItemHolder holder = items.get(position);
                // These four tiles are matched by title and handled by presenters; their routes
                // are not used.
                if (holder.titleRes == R.string.cash_prepay) {
                    presenter.openPrepay();
                } else if (holder.titleRes == R.string.cash_recharge) {
                    presenter.openRecharge();
                } else if (holder.titleRes == R.string.cash_marketing) {
                    presenter.openMarketing();
                } else if (holder.titleRes == R.string.nav_withdraw_title) {
                    withdrawPresenter.refreshCards();
                } else {
                    // Other tiles navigate only when a route is set.
                    if (!TextUtils.isEmpty(holder.targetUrl)) {
                        new Navigator.Builder(getActivity()).build().navigate(holder.targetUrl);
                    }
                }
            }
        });
        // Three columns, so 12 tiles fill exactly four rows and 11 leave the last row one short.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(adapter);
    }


    //CASH Presenter
    private WithdrawChosenPresenter withdrawPresenter;
    /**
     * Returned from createPresenter, so the base fragment holds it; it is also called directly for
     * clicks and refreshes.
     */
    private CashPresenter presenter;
    /**
     * Created in createPresenter and unsubscribed in onDestroyView.
     */
    private CompositeSubscription subscriptions;

    @Override
    protected IPresenter createPresenter() {
        // The subscription set is created here, so this must run before subscribeToPushMessages
        // adds to it.
        subscriptions = new CompositeSubscription();

        presenter = new CashPresenter();
        presenter.attachView(this);

        // The second presenter is attached here but not returned, so onDestroyView detaches it by
        // hand.
        withdrawPresenter = new WithdrawChosenPresenter();
        withdrawPresenter.attachView(this);
        return presenter;
    }

    @Override
    public void showLoading() {
        // Clearing notice as well keeps a later tap on the hidden banner from opening a stale
        // page.
        mNoticeContainer.setVisibility(View.GONE);
        notice = null;
    }

    /**
     * The notice currently shown, or null while the banner is hidden.
     */
    private EmergencyNotice notice;

    @Override
    public void showEmergencyNotice(EmergencyNotice result) {
        // A missing notice or one with an empty title hides the banner through showLoading.
        if (result == null || TextUtils.isEmpty(result.title)) {
            showLoading();
        } else {
            notice = result;
            mNoticeContainer.setVisibility(View.VISIBLE);
            mMarqueeTextView.setText(result.title);
        }
    }

    @OnClick(R.id.notice_container)
    void clickNotice() {
        // A notice with a title but no url is shown but does nothing when tapped.
        if (notice != null && !TextUtils.isEmpty(notice.url)) {
            Intent intent = new Intent(getContext(), ZanWebViewActivity.class);
            intent.putExtra("WEB_VIEW_URL", notice.url);
            startActivity(intent);
        }
    }

    @Override
    public void showCount(int countNum) {
        // Stores the count itself; bindView shows the unread icon only when it equals 1.
        messageStatus = countNum;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View containerView, Bundle savedInstanceState) {
        super.onViewCreated(containerView, savedInstanceState);
        // Selecting the marquee before any text arrives lets the notice scroll as soon as it is
        // set.
        mMarqueeTextView.setSelected(true);
        // The grid must exist before the push subscription, whose handler calls
        // adapter.notifyDataSetChanged.
        setupGrid();
        subscribeToPushMessages();
    }

    @OnClick({R.id.cash_scan_layout, R.id.cash_receipt_layout, R.id.cash_gathering_layout})
    void checkClicked(View v) {
        // All three entry views share one handler and the presenter tells them apart by the view.
        presenter.handleCheckClick(v);
    }

    @Override
    public void onRefreshStateChanged(boolean isRefreshing) {

    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // On refresh, reloads cards and closes any open auto-withdraw prompt so setLoading can
        // show a fresh one.
        if (isRefresh) {
            withdrawPresenter.refreshCards();
            if (withdrawAutoFragment != null) {
                withdrawAutoFragment.dismiss();
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.cash_fragment_cash;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Refreshes shop and account data when the page becomes hidden; presenter may still be
        // null here, hence the check.
        if (visible == false && presenter != null) {
            presenter.refreshShopInfo();
            // 刷新账号信息
            presenter.loadAccountInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes shop and account data, then runs the permission-checked
        // auto-withdraw check.
        presenter.refreshShopInfo();
        // 刷新账号信息
        presenter.loadAccountInfo();

        toCheckWithdrawAuto();
    }

    @Override
    public void showSelectedCard(BankCard withdrawChosen) {
        // No chosen card opens the add-account page in first-time mode 0; otherwise the withdraw
        // page opens with the card.
        if (withdrawChosen == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ARGS_WITHDRAW_ACCOUNT_MODE", 0);
            bundle.putBoolean("ARGS_WITHDRAW_ADD_ACCOUNT_FIRST_TIME", true);
            new Navigator.Builder(this).putExtras(bundle).build().navigate("//withdraw/account");
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_WITHDRAW_CHOSEN_BANK_CARD", withdrawChosen);
            new Navigator.Builder(this).putExtras(bundle).build().navigate("//withdraw/main");
        }
    }

    @Override
    public void showMessage(String message) {
        // Dialog with an empty title; the confirm button opens the appeal result page in the web
        // view and the second button has no listener.
        DialogUtil.showDialog(getActivity(),
                "",
                message,
                getString(R.string.appeal_goto),
                getString(R.string.for_the_moment),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_VIEW_URL", HttpUtil.appealResultUrl);
                        startActivityWithExtras(ZanWebViewActivity.class, bundle);
                    }
                }, null, false);
    }

    @Override
    public void hideLoading() {
        // Card loading starts here, in response to this callback.
        withdrawPresenter.loadCards();
    }

    private final long withdrawAutoInterval; // 提示间隔（毫秒）

    @CheckForResult(111100L)
    public void toCheckWithdrawAuto() {
        // The closure state has two slots here, so checkForResult builds a no-argument join point.
        checkForResult("toCheckWithdrawAuto", new ToCheckWithdrawAutoAdviceClosure(new Object[]{this, null}));
    }

    static void toCheckWithdrawAutoAdvice(CashFragment fragment, JoinPoint joinPoint) {
        // The presenter is asked only when auto withdrawal has not been confirmed in this fragment
        // and the feature is enabled.
        if (!fragment.withdrawAutoChecked &&
                AppDisableFunction.isWithdrawAutoFunction()) {
            fragment.withdrawPresenter.confirmChoice();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag says whether auto withdrawal is set; it is kept here and per shop in
        // preferences under a key ending in the shop id.
        withdrawAutoChecked = isLoading;

        // Without stored shop info, a new ShopInfo supplies the id used in both keys.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        BaseSharedPreferences.getInstance().put("last_withdraw_auto_statues" + shopInfo.getShopID(), isLoading);

        if (!isLoading) {
            // A missing timestamp reads as 0, so now minus 0 exceeds the interval and the prompt
            // is shown.
            long reportTime = BaseSharedPreferences.getInstance().getValueWithDefault("last_withdraw_auto_action" + shopInfo.getShopID(), 0L);
            long now = System.currentTimeMillis();
            // Example: a last action 80 hours ago is past the 72-hour interval and shows the
            // prompt; one 10 hours ago does not.
            if (now - reportTime >= withdrawAutoInterval) {
                // Any previous prompt is dismissed first so two are never stacked.
                if (withdrawAutoFragment != null) {
                    withdrawAutoFragment.dismiss();
                }
                withdrawAutoFragment = WithdrawAutoSettingFragment.newInstance(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt's button click tells the withdraw presenter to cancel the
                        // choice.
                        withdrawPresenter.cancelChoice();
                    }
                });
                // Shown with this tag on the fragment manager; the reference is kept so
                // setRefreshing and later calls can dismiss it.
                withdrawAutoFragment.show(getFragmentManager(), "BIND_WITHDRAW_AUTO_ACTION");
            }
        }
    }

    // 自动提现相关设置
    private boolean withdrawAutoChecked; // 是否设置过
    /**
     * The open auto-withdraw prompt, or null if none was shown yet.
     */
    private WithdrawAutoSettingFragment withdrawAutoFragment = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the push subscription; an unsubscribed composite also ends anything added to it
        // later.
        subscriptions.unsubscribe();
        // Only the withdraw presenter is detached here, since the base fragment receives the other
        // one.
        withdrawPresenter.detachView();
    }

    /**
     * Handler for denied permissions; it takes no action.
     */
    @OnPermDenied
    public void onPermDenied(int code) {}

    // Runs the original method body for the around advice: adds its tile to the list.
    public static class AddTileAdviceClosure extends AroundClosure {
        /**
         * The tile to append, fixed when the closure is built so one class serves every tile
         * method.
         */
        private final ItemHolder item;

        /**
         * The state must be {fragment, list, joinPoint}, with the list at index 1.
         */
        public AddTileAdviceClosure(Object[] state, ItemHolder item) {
            super(state);
            this.item = item;
        }

        @Override
        public Object run(Object[] args) {
            ((List<ItemHolder>) this.state[1]).add(item);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddActivityIconAdviceClosure extends AroundClosure {
        /**
         * The state must be {fragment, list, joinPoint} to match the cast in run.
         */
        public AddActivityIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Unpacks the state into the static body; index 2 holds the join point set by
            // checkForResult.
            CashFragment.addActivityIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddGoodsIconAdviceClosure extends AroundClosure {
        public AddGoodsIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the goods tile body with the same state layout.
            CashFragment.addGoodsIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddIncomeIconAdviceClosure extends AroundClosure {
        public AddIncomeIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the income tile body with the same state layout.
            CashFragment.addIncomeIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddMarketingIconAdviceClosure extends AroundClosure {
        public AddMarketingIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the marketing tile body with the same state layout.
            CashFragment.addMarketingIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddMessageIconAdviceClosure extends AroundClosure {
        public AddMessageIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the message tile body with the same state layout.
            CashFragment.addMessageIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddPrepayIconAdviceClosure extends AroundClosure {
        public AddPrepayIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the prepay tile body with the same state layout.
            CashFragment.addPrepayIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddRechargeIconAdviceClosure extends AroundClosure {
        public AddRechargeIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the recharge tile body with the same state layout.
            CashFragment.addRechargeIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class AddWithdrawAutoIconAdviceClosure extends AroundClosure {
        public AddWithdrawAutoIconAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // Runs the withdraw tile body with the same state layout.
            CashFragment.addWithdrawAutoIconAdvice((CashFragment) state[0], (List) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    // Runs the original method body for the around advice.
    public static class ToCheckWithdrawAutoAdviceClosure extends AroundClosure {
        /**
         * The state here is only {fragment, joinPoint}, with no list.
         */
        public ToCheckWithdrawAutoAdviceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The join point sits at index 1 because there is no list argument; the body reads the
            // fragment's flag and presenter.
            CashFragment.toCheckWithdrawAutoAdvice((CashFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
