package com.youzan.normandy.account.store;

import com.youzan.mobile.account.AccountStore;
import com.youzan.normandy.account.http.response.LoginResponse;

/**
 * An account store that adds login-response data on top of AccountStore. hasAccessToken is
 * redeclared because implementations may require both an sKey and a token.
 */
public interface NormandyAccountStore extends AccountStore {
    /**
     * 是否已有sKey和token
     *
     * @return 是否已有sKey和token
     */
    @Override
    boolean hasAccessToken();

    /**
     * 获取yzAccount
     *
     * @return yzAccount
     */
    String getYzAccount();

    /**
     * 获取用户名
     *
     * @return username
     */
    String getUsername();

    /**
     * 是否登录
     *
     * @return isLogin
     */
    boolean isLogin();

    /**
     * 获得sp存储的adminId
     * @return adminId
     */
    String getAdminId();

    /**
     * 获得sp存储的sKey
     * @return sKey
     */
    String getSKey();

    /**
     * 获得normandy设置的nickName
     * @return nickName
     */
    String getNickName();

    /**
     * 保存登录返回的信息
     * @param loginResponse 登录返回的信息
     * @param username  用户名
     */
    void saveLogin(LoginResponse loginResponse, String username);

    /**
     * 设置用户的nickName
     * @param nickName nickName
     */
    void setNickName(String nickName);

    /**
     * 设置是否已经登录
     * @param isLogin isLogin
     */
    void setLogin(boolean isLogin);

    /**
     * 设置设备的名称
     * @param name name
     */
    void setDeviceName(String name);
}
