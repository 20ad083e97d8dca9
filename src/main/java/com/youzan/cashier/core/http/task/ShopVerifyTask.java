/*
 * Submits shop verification. A personal submission (type 3) and a company submission (type 2) each
 * run three steps in order through flatMap. First the licenseNo is sent to touchValidCode. Then
 * requestBody.imageUrls are uploaded through QiNiu. Finally the uploaded URLs and the form fields
 * are posted to addCert. An error at any step stops the later steps. getVerifyInfos and
 * getShopVerifyStatus are single requests with no parameters.
 */
package com.youzan.cashier.core.http.task;

import android.text.TextUtils;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.core.http.service.ShopVerifyService;
import com.youzan.cashier.core.pay.PosPayManager;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ShopVerifyTask {

    public Observable<List<ShopVerifyInfo>> getVerifyInfos() {
        return NetSZServiceFactory.createService(ShopVerifyService.class)
                .getShopVerifyInfos()
                .compose(new NetTransformer<List<ShopVerifyInfo>>());
    }

    /**
     * 1）调用接口判断是否已经使用过
     * 2）上传七牛并上传数据到服务端
     */
    public Observable<Boolean> submitPersonalVerify(final ShopVerifyRequestBody requestBody) {
        // The upload starts on whatever Boolean checkVerifyCode emits, true or false; only an
        // error from that call stops the chain.
        return checkVerifyCode(requestBody.licenseNo)
                .flatMap(new Func1<Boolean, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(Boolean uniqueSign) {
                        // uploadAll emits one list of URLs. submitVerifyInfo reads it by index, so
                        // the list must hold at least six URLs for the personal flow.
                        return new QiNiu(requestBody.imageUrls)
                                .uploadAll();
                    }
                })
                .flatMap(new Func1<List<String>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<String> imageUrls) {
                        return submitVerifyInfo(
                                3, requestBody, imageUrls);
                    }
                });
    }

    public Observable<Boolean> getShopVerifyStatus() {
        // Calls sendValidCode and returns its Boolean reply.
        return NetSZServiceFactory.createService(ShopVerifyService.class)
                .sendValidCode()
                .compose(new NetTransformer<Boolean>());
    }

    /**
     * 1）调用接口判断是否已经使用过
     * 2）上传七牛并上传数据到服务端
     */
    public Observable<Boolean> submitCompanyVerify(final ShopVerifyRequestBody requestBody) {
        return checkVerifyCode(requestBody.licenseNo)
                .flatMap(new Func1<Boolean, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(Boolean uniqueSign) {
                        return new QiNiu(requestBody.imageUrls)
                                .uploadAll();
                    }
                })
                .flatMap(new Func1<List<String>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<String> imageUrls) {
                        // Differs from the personal flow only in type 2, which needs seven
                        // uploaded URLs, the first being the license image.
                        return submitVerifyInfo(
                                2, requestBody, imageUrls);
                    }
                });
    }

    private Observable<Boolean> submitVerifyInfo(
            int verifyType, ShopVerifyRequestBody requestBody, List<String> imageUrls) {
        // Builds the addCert payload from the form, the verify type and the uploaded URLs.
        Map<String, Object> params = new HashMap<>();
        // deviceSn is added only when PosPayManager reports a device as available.
        if (PosPayManager.isDeviceAvailable()) {
            params.put("deviceSn", AppDelegate.getInstance().getDeviceSn());
        }
        // A non-zero status is sent as a string id; for example, status 15 becomes "id":"15".
        // Status 0 leaves id out.
        if (requestBody.status != 0) {
            params.put("id", String.valueOf(requestBody.status));
        }
        params.put("type", verifyType);
        // idName takes contactName, and idNumber takes contactPhone.
        params.put("idName", requestBody.contactName);
        params.put("idNumber", requestBody.contactPhone);
        params.put("idType", 1);                         // 证件类型
        params.put("verifyCode", requestBody.licenseNo);    // 验证码
        // requestBody.address must be non-null, because its area code and detail are both read
        // here without a check.
        params.put("areaCode", requestBody.address.getAreaCode()); // 店铺地址
        params.put("shopAddress", requestBody.address.getAddressDetail()); // 地址详情名字
        // lat and lng are added only when they are non-empty strings.
        if (!TextUtils.isEmpty(requestBody.address.getLat())) {
            params.put("lat", requestBody.address.getLat());
        }
        if (!TextUtils.isEmpty(requestBody.address.getLng())) {
            params.put("lng", requestBody.address.getLng());
        }
        // 2: company verification, 3: personal verification
        if (verifyType == 2) {
            // companyName takes shopDesc and licenseNo takes shopLogo. Images 0 to 6 map in order
            // to license, identityFront, identityBack, identityHold, signboard, cashierImage and
            // shopImages. A list shorter than seven throws IndexOutOfBoundsException.
            params.put("companyName", requestBody.shopDesc);
            params.put("licenseNo", requestBody.shopLogo);
            params.put("license", imageUrls.get(0));
            params.put("identityFront", imageUrls.get(1));
            params.put("identityBack", imageUrls.get(2));
            params.put("identityHold", imageUrls.get(3));
            params.put("signboard", imageUrls.get(4));
            params.put("cashierImage", imageUrls.get(5));
            params.put("shopImages", imageUrls.get(6));
        } else if (verifyType == 3) {
            // With no license image, every index shifts down by one: 0 is the identity front and 5
            // is the shop images. The list needs six entries.
            params.put("identityFront", imageUrls.get(0));
            params.put("identityBack", imageUrls.get(1));
            params.put("identityHold", imageUrls.get(2));
            params.put("signboard", imageUrls.get(3));
            params.put("cashierImage", imageUrls.get(4));
            params.put("shopImages", imageUrls.get(5));
        }

        String dataJsonStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(ShopVerifyService.class)
                .addCert(dataJsonStr)
                .compose(new NetTransformer<Boolean>());
    }

    private Observable<Boolean> checkVerifyCode(String verifyCode) {
        // Sends the code as {"verifyCode": ...} to touchValidCode and returns its Boolean reply.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("verifyCode", verifyCode);
        String dataStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(ShopVerifyService.class)
                .touchValidCode(dataStr)
                .compose(new NetTransformer<Boolean>());
    }
}
