/*
 * Plain helper, not an Activity, that wires the Google login button inside a given root view and
 * finishes the login. A click opens GoogleLoginActivity. GoogleLoginCallBack then stores the
 * account, closes the login view and tells the game.
 */
package com.pelrirel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

/**
 * 登录界面：Google 登录按钮和登录结果
 */
public class PlatfromLoginActivity
{
    private Context context;
    private LoginListene loginListene;

    public PlatfromLoginActivity(final Context context, Window window, String appId, String publicKey, View rootView, LoginListene loginListene)
    {
        this.context = context;
        this.loginListene = loginListene;
        // The button is found by its resource name at run time, so rootView must contain a view
        // with the id google_login; otherwise findViewById returns null and the next call throws.
        int buttonId = context.getResources().getIdentifier("google_login", "id", context.getPackageName());
        rootView.findViewById(buttonId).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                context.startActivity(new Intent(context, GoogleLoginActivity.class));
            }
        });
    }

    public void GoogleLoginCallBack(String email)
    {
        // GooglePayActivity reads the account as userId.
        context.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("userId", email).commit();
        // The account is committed synchronously before the view closes and the listener runs, so
        // anything the listener starts can already read it.
        PlatfromLogin.getInstance().closeLoginView();
        loginListene.loginSuccess(email);
    }
}
