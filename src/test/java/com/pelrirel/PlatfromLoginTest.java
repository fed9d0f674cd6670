/*
 * Runs the platform login on a Robolectric game activity and drives its Google path end to end.
 * The @Before step starts the login with a callback that records the account. Each test taps the
 * Google button, builds the Google login activity from the intent the game started, and answers
 * the account picker that activity opened. A picked account must reach the preferences, the
 * callback and the view; a cancelled pick must leave the callback unfired.
 */
package com.pelrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jaldania.love.UnityPlayerActivity;
import com.pelrirel.doman.OrentionParam;
import com.pelrirel.doman.PlatfromLoginParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatfromLoginTest {
    private UnityPlayerActivity game;
    /**
     * Stays null until the login callback fires; JUnit makes a fresh test object per test, so no
     * reset is needed.
     */
    private String loggedIn;

    @Before
    public void startLogin() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        PlatfromLoginParam param = new PlatfromLoginParam();
        param.setAppId("app1");
        param.setPublicKey("key");
        param.setPay_notify_url("http://pay.example:8080/notify");
        param.setInappIds("gem6,gem30");
        param.setSubIds("vip");
        param.setOrentionParam(OrentionParam.LANDSCAPE);
        // startLogin stores the in-app ids and notify URL in the "SP" preferences and shows the
        // login view, which the first test checks before any tap.
        PlatfromLogin.getInstance().startLogin(game, param, account -> loggedIn = account);
    }

    private int id(String name) {
        // Looks an id up by name at run time; getIdentifier gives 0 for a name the package does
        // not define.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /** Taps the Google button and runs the Google login screen up to the account picker. */
    private GoogleLoginActivity googleLogin() {
        game.findViewById(id("google_login")).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GoogleLoginActivity.class, started).setup().get();
    }

    @Test
    public void googleLoginKeepsTheAccountAndClosesTheView() {
        SharedPreferences sp = game.getSharedPreferences("SP", Activity.MODE_PRIVATE);
        assertEquals("gem6,gem30", sp.getString("inAppIds", null));
        assertEquals("http://pay.example:8080/notify", sp.getString("notifyurl", null));
        assertNotNull(game.findViewById(id("webView_root")));

        GoogleLoginActivity login = googleLogin();
        // The login activity starts the account picker for a result; GoogleSignIn reads the picked
        // name from the KEY_ACCOUNT_NAME extra.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@b.c"));

        assertEquals("a@b.c", sp.getString("userId", null));
        // The login view is removed once the account is stored.
        assertNull(game.findViewById(id("webView_root")));
        assertEquals("a@b.c", loggedIn);
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledPickFailsTheLogin() {
        GoogleLoginActivity login = googleLogin();
        // A null result intent carries no account name, so sign-in fails with the cancelled
        // status, and the login shows its failure toast.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals("登陆失败！！", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertNull(loggedIn);
    }
}
