/*
 * Defines the storage contract for sign-in tokens, the session id and a cached country-category
 * list with its save time, so callers can read tokens, check whether one exists, or wipe
 * everything.
 */
package com.youzan.mobile.account;

import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.account.model.SignInModel;

import java.util.List;

public interface AccountStore {
    long getLatestRetrieveTime();

    void saveSignIn(SignInModel model);

    void saveSignInWithUsername(SignInModel model, String username);

    void saveCountryCategories(List<CountryCategoryModel> list);

    String getSessionId();

    List<CountryCategoryModel> getCountryCategories();

    long getCountryCategoriesTime();

    void clear();

    String getAccessToken();

    String getRefreshToken();

    boolean hasAccessToken();
}
