package com.pribero.super8.activity;

import android.content.Context;

/**
 * Where the game sends the user when it has no usable account: back out of the game to the app
 * that started it, whose account the game plays with (the app asks for a login before it opens
 * the game again).
 */
public class LoginRouter {

    private static LoginRouter instance;

    public static synchronized LoginRouter getInstance() {
        if (instance == null) {
            instance = new LoginRouter();
        }
        return instance;
    }

    public void route(Context context) {
        BaseActivitySuper8.finishAll();
    }

    public void toLogin(Context context) {
        route(context);
    }
}
