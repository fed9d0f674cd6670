/*
 * Drives GooglePayActivity against a MockWebServer that answers the pre-order and notify calls,
 * with billing unpaid or, where @Config installs PaidBillingClient, paid. Each test first logs in
 * to store the user and in-app ids. pay() then queues server answers, starts the pay screen from
 * the game for a result, checks the pre-order and pumps the main looper until the screen finishes.
 * handBack gives the result to the game so its toasts and log lines can be checked.
 */
package com.solbeBex.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.PayResultMessage;
import com.common.RestoreResultMessage;
import com.common.TipsInfo;
import com.jaldania.love.AndroidAPI;
import com.jaldania.love.UnityPlayerActivity;
import com.pelrirel.PlatfromLogin;
import com.pelrirel.doman.OrentionParam;
import com.pelrirel.doman.PlatfromLoginParam;
import com.solbeBex.pay.GoogleBillingUtil;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GooglePayActivityTest {
    private final MockWebServer payServer = new MockWebServer();
    private UnityPlayerActivity game;
    private GooglePayActivity pay;

    @Before
    public void setUp() throws Exception {
        // The pay server's name points at this machine (src/test/resources/hosts).
        payServer.start(8080);
        // Clears GoogleBillingUtil's singleton, so each test builds a billing helper with its own
        // activity and shadows.
        ReflectionHelpers.setStaticField(GoogleBillingUtil.class, "instance", null);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // This is where the game's Unity message goes; the paid test looks for GameManager.OnPaid
        // in the UnityPlayer log.
        AndroidAPI.gameobj = "GameManager";
        AndroidAPI.callmethd = "OnPaid";
    }

    @After
    public void tearDown() throws Exception {
        payServer.shutdown();
    }

    private void login(String inAppIds) {
        PlatfromLoginParam param = new PlatfromLoginParam();
        param.setAppId("app1");
        param.setInappIds(inAppIds);
        param.setOrentionParam(OrentionParam.PORTRAIT);
        PlatfromLogin.getInstance().startLogin(game, param, account -> { });
        PlatfromLogin.getInstance().getLoginActivity().GoogleLoginCallBack("a@b.c");
    }

    /** The game starts the pay screen for its result; this runs it until it finishes. */
    private ShadowActivity.IntentForResult pay(String payId, boolean isRestore, String... serverAnswers) throws Exception {
        for (String answer : serverAnswers) {
            // Answers are served in order: the first to the pre-order, the second, if given, to
            // the purchase notify.
            payServer.enqueue(new MockResponse().setBody(answer));
        }
        game.startActivityForResult(new Intent(game, GooglePayActivity.class).putExtra("payId", payId)
                .putExtra("isRestore", isRestore).putExtra("notify_url", payServer.url("/notify").toString()), 362430);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        pay = Robolectric.buildActivity(GooglePayActivity.class, started.intent).setup().get();
        RecordedRequest preOrder = payServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/PlatformPay/googlePay/preOrder", preOrder.getPath());
        assertEquals("appId=app1&userId=a%40b.c", preOrder.getBody().readUtf8());
        // At most 500 rounds of 10 ms, about 5 seconds. The sleep lets the network thread answer,
        // and idle runs what was posted to the main thread, where billing answers arrive.
        for (int i = 0; i < 500 && !pay.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pay.isFinishing());
        return started;
    }

    private void handBack(ShadowActivity.IntentForResult started) {
        // Delivers the pay screen's result code and intent to the game, as Android would when the
        // screen finishes.
        shadowOf(game).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        login("gem6,gem30");
        // Only the pre-order is answered; without the paid shadow, the billing client reports the
        // purchase as cancelled by the user.
        ShadowActivity.IntentForResult started = pay("gem6", false, "{\"code\":200}");

        assertEquals(562488, shadowOf(pay).getResultCode());
        handBack(started);
        assertEquals("购买出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient.api")
    public void paidPurchaseIsNotifiedAndReachesTheGame() throws Exception {
        login("gem6,gem30");
        ShadowActivity.IntentForResult started = pay("gem30", false, "{\"code\":200}", "{\"code\":200,\"message\":\"ok\"}");

        String notified = payServer.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // orderId GPA.1 here and signature "sig" below come from PaidBillingClient's purchase.
        assertTrue(notified, notified.startsWith("appId=app1&userId=a%40b.c&price=6&purchaseData="));
        assertTrue(notified, notified.endsWith("&orderId=GPA.1&extinfo=google_pay&sku=gem30"));
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(362488, shadowOf(pay).getResultCode());
        assertEquals(200, ((PayResultMessage) result.getSerializableExtra("googlePayInfo")).getCode());
        assertEquals("sig", result.getStringExtra("signature"));
        handBack(started);
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream()
                .anyMatch(log -> log.msg.equals("UnitySendMessage GameManager.OnPaid(\"\")")));
    }

    @Test
    public void restoreWithNothingHeld() throws Exception {
        login("gem6");
        // The billing client here holds no purchases, so restore reports 404.
        pay("gem6", true, "{\"code\":200}");

        assertEquals(462488, shadowOf(pay).getResultCode());
        assertEquals(404, ((RestoreResultMessage) shadowOf(pay).getResultIntent().getSerializableExtra("restoreInfo")).getCode());
    }

    @Test
    @Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient.api")
    public void restoreHandsTheHeldPurchasesToTheGame() throws Exception {
        login("gem6");
        // PaidBillingClient holds a "vip" purchase for any type asked, so restore finds it, though
        // only gem6 is set.
        ShadowActivity.IntentForResult started = pay("gem6", true, "{\"code\":200}");

        RestoreResultMessage restored = (RestoreResultMessage) shadowOf(pay).getResultIntent().getSerializableExtra("restoreInfo");
        assertEquals(800, restored.getCode());
        handBack(started);
        assertTrue(ShadowLog.getLogsForTag("GOOGLE_PAY").stream().anyMatch(log -> log.msg.equals("sku: vip")));
    }

    @Test
    public void errorsEndThePayScreen() throws Exception {
        // With no in-app ids stored, the screen ends with a TipsInfo message, after the pre-order
        // was still sent.
        login(null);
        pay("gem6", false, "{\"code\":200}");
        assertEquals("没有设置商品计费点", ((TipsInfo) shadowOf(pay).getResultIntent().getSerializableExtra("tipsInfo")).getMessage());
        assertEquals(562488, shadowOf(pay).getResultCode());

        login("gem6");
        // A pre-order answer with code 500 toasts the server's message and cancels.
        pay("gem6", false, "{\"code\":500,\"message\":\"订单创建失败\"}");
        assertEquals("订单创建失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        // gem99 is not among the stored ids. The pre-order is still sent, as pay() asserts, and
        // then the screen fails with a toast.
        pay("gem99", false, "{\"code\":200}");
        assertEquals("计费点没有设置", ShadowToast.getTextOfLatestToast());
        assertEquals(562488, shadowOf(pay).getResultCode());
    }
}
