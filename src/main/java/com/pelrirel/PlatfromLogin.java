/*
 * Keeps process-wide login state as an eagerly created singleton. startLogin stores the host
 * activity and window and saves the payment notify URL, product ids and app id into the "SP"
 * preferences. It then inflates a landscape or portrait layout over the existing content and
 * creates the PlatfromLoginActivity that GoogleLoginActivity later reaches through
 * getLoginActivity. closeLoginView removes the view with id webView_root. Every field is set only
 * by startLogin, so the other methods need it to be called first.
 */
package com.pelrirel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.pelrirel.doman.OrentionParam;
import com.pelrirel.doman.PlatfromLoginParam;

public class PlatfromLogin
{
    private Context context;
    private Window window;
    public static final int REQUEST_GOOGLE_CODE = 12780;
    public static final int RESULT_GOOGLE_CODE = 132;
    private SharedPreferences sp;

    private PlatfromLoginActivity loginActivity;
    public PlatfromLoginActivity getLoginActivity()
    {
        return loginActivity;
    }

    private static PlatfromLogin platfromLogin = new PlatfromLogin();

    private PlatfromLogin(){}

    public static PlatfromLogin getInstance()
    {
        return platfromLogin;
    }

    public void startLogin(Activity context, PlatfromLoginParam loginParam, LoginListene loginListene)
    {
        this.context = context;
        // Each edit uses commit(), which writes synchronously, so every value is stored by the
        // time startLogin returns.
        sp = this.context.getSharedPreferences("SP",Context.MODE_PRIVATE);
        window = context.getWindow();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The notify URL is saved only when non-empty. inAppIds and subIds are saved whenever they
        // are non-null, even if empty. appId is always written, and a null appId removes the
        // stored entry.
        if(loginParam.getPay_notify_url() != null && !loginParam.getPay_notify_url().isEmpty())
        {
            System.out.println("notify_url=" + loginParam.getPay_notify_url());
            sp.edit().putString("notifyurl",loginParam.getPay_notify_url()).commit();
        }

        if(loginParam.getInappIds() != null)
        {
            sp.edit().putString("inAppIds",loginParam.getInappIds()).commit();
        }

        if(loginParam.getSubIds() != null)
        {
            sp.edit().putString("subIds",loginParam.getSubIds()).commit();
        }
        sp.edit().putString("appId",loginParam.getAppId()).commit();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View viewRootView;
        // Any orientation other than LANDSCAPE, including null, uses the p_activity_main layout.
        if(loginParam.getOrentionParam() == OrentionParam.LANDSCAPE)
        {
            viewRootView = inflater.inflate(context.getResources().getIdentifier("l_activity_main","layout",context.getPackageName()), null, false);
        }else
            {
                viewRootView = inflater.inflate(context.getResources().getIdentifier("p_activity_main","layout",context.getPackageName()), null, false);
            }

        // addContentView places the login layout on top of the window's existing content instead
        // of replacing it.
        window.addContentView(viewRootView, params);
        // Each startLogin call replaces the previous controller and passes it the new root view.
        loginActivity = new PlatfromLoginActivity(this.context,window,loginParam.getAppId(),loginParam.getPublicKey(),viewRootView,loginListene);
    }

    private int getIdByName(String name)
    {
        // Resolves the id by name at runtime and returns 0 when no such id exists.
        return context.getResources().getIdentifier(name,"id",context.getPackageName());
    }

    public  void closeLoginView()
    {
        View  view = window.findViewById(getIdByName("webView_root"));
        // findViewById returns null when the view is absent, for example after it was already
        // closed, so a repeated call does nothing.
        if(view != null)
        {
            ViewGroup viewGroup = (ViewGroup)view.getParent();
            viewGroup.removeView(view);
        }
    }


}
