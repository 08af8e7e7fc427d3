// Stand-in for the maker's Weibo SDK's AccountModel (not served): the access token of a signed-in account.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

    private final String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }
}
