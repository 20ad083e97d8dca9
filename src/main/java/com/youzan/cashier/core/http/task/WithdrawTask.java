/*
 * Builds the JSON request bodies for withdrawals, bank cards, balance and switch checks, and sends
 * them through WithdrawService or ShopVerifyLimitAmountService. Most methods begin with the
 * ShopInfo saved in shared preferences under "shop_info" and add its bid and shopId. Card and
 * record ids are instead sent as one-element JSON arrays. List, detail, bank and balance reads
 * compose NetTransformerWithCache, while changes and status checks compose NetTransformer. The
 * class holds no fields, so no state carries over between calls.
 */
package com.youzan.cashier.core.http.task;

import android.text.TextUtils;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Bank;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.IncomeAmount;
import com.youzan.cashier.core.http.entity.OuterWithdrawRecord;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.service.ShopVerifyLimitAmountService;
import com.youzan.cashier.core.http.service.WithdrawService;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class WithdrawTask {

    public Observable<Boolean> checkWithdrawable() {
        // When no shop is stored, a new ShopInfo is used, so bid and shopId come from its defaults
        // instead of the call failing here.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        String requestBody = JsonUtil.toJson(params);
        // The body holds only the two shop keys and goes to sendAddCardSms; the Boolean reply is
        // passed through unchanged.
        return NetSZServiceFactory.createService(WithdrawService.class)
                .sendAddCardSms(requestBody)
                .compose(new NetTransformer());
    }

    public Observable<OuterWithdrawRecord> queryOuterWithdrawRecords(int startIndex, int pageSize) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        // startIndex is sent unchanged under pageNo; nothing here converts between an item index
        // and a page number.
        params.put("pageNo", startIndex);
        params.put("pageSize", pageSize);
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .getWithdrawList(requestBody)
                .compose(new NetTransformerWithCache());
    }

    public Observable<BankCard> addBankCard(WithdrawAccount withdrawAccount) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        // getBankCard() is dereferenced without a null check, so a WithdrawAccount with no bank
        // card throws NullPointerException before any request is built.
        params.put("accountType", withdrawAccount.getBankCard().accountType);
        // A new card is always sent with bankType 2 and isDefault 1.
        params.put("bankType", 2);
        // A bank picked into getBankInfo takes precedence, and its code is boxed with
        // Integer.valueOf; without one, the bankCode already on the card is kept.
        params.put("bankCode", withdrawAccount.getBankInfo() == null ? withdrawAccount.getBankCard().bankCode : Integer.valueOf(withdrawAccount.getBankInfo().code));
        params.put("cardNo", withdrawAccount.getBankCard().accountNo);
        params.put("cardHolder", withdrawAccount.getBankCard().accountName);
        params.put("isDefault", 1);
        // regionId is sent only when it differs from -1000, and branchName only when it is
        // non-empty, so these keys are left out instead of being sent empty.
        if (-1000L != withdrawAccount.getBankCard().regionId) {
            params.put("regionId", withdrawAccount.getBankCard().regionId);
        }
        if (!TextUtils.isEmpty(withdrawAccount.getBankCard().branchName)) {
            params.put("branchName", withdrawAccount.getBankCard().branchName);
        }
        // The verification code carried on the account is sent under code.
        params.put("code", withdrawAccount.getVerifyCode());
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .addWithdrawCard(requestBody)
                .compose(new NetTransformer());
    }

    public Observable<Boolean> unbindWithdrawAccount(String cardId) {
        List<String> cardIds = new ArrayList<>();
        cardIds.add(cardId);
        // A single id becomes a one-element JSON array, so cardId "42" gives ["42"];
        // deleteWithdrawAccount and queryWithdrawRecord use the same shape.
        String requestBody = JsonUtil.toJson(cardIds);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .deleteWithdrawCard(requestBody)
                .compose(new NetTransformer());
    }

    public Observable<String> applyWithdraw(String amount, int cardId) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        // The amount arrives as a string and is converted by AmountUtil.parseYuanToFen before it
        // is sent as applyMoney; cardId is an int here, although the unbind and delete calls take
        // strings.
        params.put("applyMoney", AmountUtil.parseYuanToFen(amount));
        params.put("cardId", cardId);
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .applyWithdraw(requestBody)
                .compose(new NetTransformer());
    }

    public Observable<List<Bank>> queryBankList() {
        // No body is sent, so the bank list does not depend on the stored shop.
        return NetSZServiceFactory.createService(WithdrawService.class)
                .getCardList()
                .compose(new NetTransformerWithCache());
    }

    public Observable<BankCard> updateBankCard(WithdrawAccount withdrawAccount) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        // The body is the same as in addBankCard plus cardId to select the card, and it has no
        // isDefault key.
        params.put("cardId", withdrawAccount.getBankCard().id);
        params.put("accountType", withdrawAccount.getBankCard().accountType);
        params.put("bankType", 2);
        params.put("bankCode", withdrawAccount.getBankInfo() == null ? withdrawAccount.getBankCard().bankCode : Integer.valueOf(withdrawAccount.getBankInfo().code));
        params.put("cardNo", withdrawAccount.getBankCard().accountNo);
        params.put("cardHolder", withdrawAccount.getBankCard().accountName);
        if (-1000L != withdrawAccount.getBankCard().regionId) {
            params.put("regionId", withdrawAccount.getBankCard().regionId);
        }
        if (!TextUtils.isEmpty(withdrawAccount.getBankCard().branchName)) {
            params.put("branchName", withdrawAccount.getBankCard().branchName);
        }
        params.put("code", withdrawAccount.getVerifyCode());
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .updateWithdrawCard(requestBody)
                .compose(new NetTransformer());
    }

    public Observable<Boolean> deleteWithdrawAccount(String cardId) {
        List<String> cardIds = new ArrayList<>();
        cardIds.add(cardId);
        // The body is the same one-element array as in unbindWithdrawAccount and goes to
        // setDefaultCard.
        String requestBody = JsonUtil.toJson(cardIds);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .setDefaultCard(requestBody)
                .compose(new NetTransformer());
    }

    public Observable<List<BankCard>> queryBankCards() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .getWithdrawCardList(requestBody)
                .compose(new NetTransformerWithCache());
    }

    public Observable<WithdrawRecord> queryWithdrawRecord(String recordId) {
        List<String> recordIds = new ArrayList<>();
        recordIds.add(recordId);
        // The detail lookup also uses the array form, with recordId as its only element.
        String requestBody = JsonUtil.toJson(recordIds);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .getWithdrawDetail(requestBody)
                .compose(new NetTransformerWithCache());
    }

    public Observable<IncomeAmount> queryIncomeAmount() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(WithdrawService.class)
                .getOnlineBalance(requestBody)
                .compose(new NetTransformerWithCache());
    }

    public Observable<Object> queryVerifyLimitAmount() {
        return NetSZServiceFactory.createService(ShopVerifyLimitAmountService.class)
                .checkRiskForWithdraw("")
                .compose(new NetTransformer());
    }

    public Observable<Integer> queryWithdrawStatus() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        String requestBody = JsonUtil.toJson(params);
        // The auto-withdraw switch state comes back as an Integer; the body is the same bid and
        // shopId pair as in the other shop-scoped calls.
        return NetSZServiceFactory.createService(WithdrawService.class)
                .getAutoWithdrawSwitch(requestBody)
                .compose(new NetTransformer());
    }

    public Observable<Boolean> queryWithdrawPermission() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        String requestBody = JsonUtil.toJson(params);
        // The shop pair is sent to openAutoWithdrawSwitch and its Boolean reply is returned.
        return NetSZServiceFactory.createService(WithdrawService.class)
                .openAutoWithdrawSwitch(requestBody)
                .compose(new NetTransformer());
    }
}
