/*
 * Maps each reported sign-in event onto no-op hooks, so a subclass overrides only the names it
 * uses. Cancel, failure (app missing and not supported included) and success each end with one
 * onFinished call; start and user-info events only forward.
 */
package com.pribero.sdk.platform.otherlogin;

import com.tencent.movieticket.business.other.OtherPlatform;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthToken;
import com.tencent.movieticket.business.other.otherlogin.bean.AuthUser;

/**
 * Steps of one sign-in with an outside platform, as {@link OtherLoginManager} reports them. Every
 * step does nothing unless overridden; the steps that screens know under other names (login
 * success, complete, error, cancel, fetch user info) are reached from the ones reported.
 */
public abstract class OauthLoginListener {

    public void onAuthStart(OtherPlatform platform) {
        onLoginStart(platform);
    }

    /**
     * Order is onLoginCancel, onCancel, then onFinished last.
     */
    public void onAuthCancel(OtherPlatform platform) {
        onLoginCancel(platform);
        onCancel(platform);
        onFinished(platform);
    }

    /**
     * App missing and not supported both enter the same failure chain with a null message, so the
     * hooks below cannot tell them apart unless these two are overridden.
     */
    public void onAppNotInstalled(OtherPlatform platform) {
        onAuthFail(platform, null);
    }

    public void onAuthNotSupported(OtherPlatform platform) {
        onAuthFail(platform, null);
    }

    /**
     * Calls the one-argument onAuthFail overload first, then the message hooks and onFailed, and
     * onFinished last; an override that skips super skips them all.
     */
    public void onAuthFail(OtherPlatform platform, String msg) {
        onAuthFail(platform);
        onLoginFail(platform, msg);
        onError(platform, msg);
        onFailed(platform);
        onFinished(platform);
    }

    public void onUserInfoStart(OtherPlatform platform) {
        onFetchUserInfo(platform);
    }

    public void onAuthSuccess(OtherPlatform platform, AuthToken token, AuthUser user) {
        onLoginSuccess(platform, token, user);
        onComplete(platform, token, user);
        onFinished(platform);
    }

    public void onLoginStart(OtherPlatform platform) {
    }

    public void onLoginCancel(OtherPlatform platform) {
    }

    public void onCancel(OtherPlatform platform) {
    }

    public void onAuthFail(OtherPlatform platform) {
    }

    public void onLoginFail(OtherPlatform platform, String msg) {
    }

    public void onError(OtherPlatform platform, String msg) {
    }

    public void onFailed(OtherPlatform platform) {
    }

    public void onFetchUserInfo(OtherPlatform platform) {
    }

    public void onLoginSuccess(OtherPlatform platform, AuthToken token, AuthUser user) {
    }

    public void onComplete(OtherPlatform platform, AuthToken token, AuthUser user) {
    }

    public void onFinished(OtherPlatform platform) {
    }
}
