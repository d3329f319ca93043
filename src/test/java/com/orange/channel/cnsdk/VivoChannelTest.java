/*
 * Robolectric tests that drive the example game through the SDK and then check what VivoUnionSDK
 * recorded in its static fields: login results, role info, pay infos and completed orders.
 * Requests run on real threads, so the tests step the main looper with waitFor until a result
 * appears.
 */
package com.orange.channel.cnsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.orange.channel.cnsdk.bean.OrderBean;
import com.orange.channel.cnsdk.bean.RoleInfoBean;
import com.orange.channel.cnsdk.common.VivoSign;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.CommonUtils;
import com.orange.example.GameActivity;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import gameserver.GameServer;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * playTheGame is the example run: the game with the server stand-in, played through the vivo stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {

    /**
     * These static lists outlive each test, so the tests compare sizes before and after rather
     * than absolute counts.
     */
    private final List<String> completed = VivoUnionSDK.completedOrders;
    private final List<VivoPayInfo> payInfos = VivoUnionSDK.payInfos;

    @After
    public void unpaid() {
        // paid is static as well; without this reset, one paying test would make the next one pay.
        VivoUnionSDK.paid = false;
    }

    private static GameActivity startGame() throws Exception {
        // The activity must come first, because its onCreate sets the context that
        // findStringByName needs.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameServer.start(ResourceUtil.findStringByName("game_server_url"));
        return game;
    }

    /** Runs the main looper until the condition holds, while requests run off it. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds, before the assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void logIn(GameActivity game, String openId) throws InterruptedException {
        // Plays vivo's login answer. account is set only when the server's login reply reaches the
        // game's listener.
        VivoUnionSDK.accountCallback.onVivoAccountLogin("player", openId, "token");
        waitFor(() -> game.account != null);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void playTheGame() throws Exception {
        GameActivity game = startGame();
        assertTrue(VivoUnionSDK.privacyAgreed);
        assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.jumpType);

        logIn(game, "open-play");
        assertEquals("0", VivoUnionSDK.loginResult);
        assertEquals("12", VivoUnionSDK.roleInfo.roleLevel);
        // The game's JSON has no serverId, so the role reaches vivo with "unknown".
        assertEquals("unknown", VivoUnionSDK.roleInfo.serverId);

        game.pay("6.00");
        waitFor(() -> game.payResult != null);
        // The amount 6.00 goes to vivo as 600, in cents. paid is false, so vivo reports a cancel.
        assertEquals("600", last(payInfos).orderAmount);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // Logout clears the account. Each back press opens the exit flow, and only confirming it
        // finishes the game.
        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        assertNull(game.account);
        game.onBackPressed();
        VivoUnionSDK.exitCallback.onExitCancel();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        VivoUnionSDK.exitCallback.onExitConfirm();
        assertTrue(game.isFinishing());
    }

    @Test
    public void onlyMissingChannelSettingsAreReported() throws Exception {
        startGame();
        assertNull(ShadowToast.getTextOfLatestToast());
        // vivo_appid exists among the test resources, so only vivo_missing produces a toast.
        CommonUtils.checkChannelResources("vivo_appid", "vivo_missing");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("缺少渠道参数: vivo_missing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrCancelledLoginOffersRetryOrExit() throws Exception {
        GameActivity game = startGame();
        VivoAccountCallback callback = VivoUnionSDK.accountCallback;
        // A null token makes the server answer 400 with this message. The retry button closes the
        // dialog and registers a new account callback.
        callback.onVivoAccountLogin("player", "open-retry", null);
        waitFor(() -> "400".equals(VivoUnionSDK.loginResult));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缺少参数: access_token", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing() || callback == VivoUnionSDK.accountCallback);

        // Cancelling reports -1 and shows a dialog that cannot be dismissed, whose negative button
        // exits the game.
        VivoUnionSDK.accountCallback.onVivoAccountLoginCancel();
        assertEquals("-1", VivoUnionSDK.loginResult);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void paidOrderIsVerifiedInExactCents() throws Exception {
        GameActivity game = startGame();
        logIn(game, "open-pay");
        VivoUnionSDK.paid = true;
        int done = completed.size();
        // 2.10 must become exactly 210, and one paid order must produce exactly one completion.
        game.pay("2.10");
        waitFor(() -> game.payResult != null);
        assertTrue(game.payResult.startsWith("支付成功"));
        assertEquals("210", last(payInfos).orderAmount);
        assertEquals(done + 1, completed.size());
    }

    @Test
    public void badAmountOrBusyPayMakesNoRequest() throws Exception {
        GameActivity game = startGame();
        logIn(game, "open-bad");
        int payments = payInfos.size();
        // The malformed amount is refused with a toast before any request. Of the two quick 6.00
        // payments, only one reaches vivo.
        game.pay("6元");
        assertEquals("支付金额异常，当前支付金额为:6元", ShadowToast.getTextOfLatestToast());
        game.payResult = null;
        game.pay("6.00");
        game.pay("6.00");
        waitFor(() -> game.payResult != null);
        assertEquals(payments + 1, payInfos.size());
    }

    /** Pays the last order, cancelled before, behind the game's back. */
    private String missOrder(GameActivity game) {
        // payV2 calls back before it returns, so the array already holds the transaction number.
        // With paid set, the order is also kept as missed under its extUid.
        String[] transNo = new String[1];
        VivoUnionSDK.payV2(game, last(payInfos), (code, info) -> transNo[0] = info.getTransNo());
        return transNo[0];
    }

    @Test
    public void missedOrdersAreRecoveredSilently() throws Exception {
        GameActivity game = startGame();
        logIn(game, "open-miss");
        game.pay("1.00");
        waitFor(() -> game.payResult != null);
        game.payResult = null;
        VivoUnionSDK.paid = true;

        String first = missOrder(game);
        // Setting the open id queries the missed orders. The first one is then verified and
        // reported off the main thread.
        VivoPayManager.instance().setVivoOpenId("open-miss");
        waitFor(() -> completed.contains(first));

        // Allowed once: the batch is reported at once, and each order again when verified.
        String second = missOrder(game);
        VivoPayManager.instance().allowSdkConsume();
        VivoPayManager.instance().setVivoOpenId("open-miss");
        assertTrue(completed.contains(second));
        waitFor(() -> Collections.frequency(completed, second) == 2);

        String third = missOrder(game);
        VivoPayManager.instance().setVivoOpenId("open-miss");
        // The one allowance is spent, so nothing is reported before verification.
        assertFalse(completed.contains(third));
        waitFor(() -> completed.contains(third));
        // Recovered orders never reach the game's pay listener.
        assertNull(game.payResult);
    }

    @Test
    public void vivoSignature() {
        RoleInfoBean role = new RoleInfoBean("0", "0", "1", "", "7", "role", "server");
        OrderBean order = new OrderBean("P1", "ext", null, "210", "name", "desc", role);
        // A fixed digest for these inputs. Any change to the parameter order, the skipping of
        // empty values or the hashing of the key changes it.
        assertEquals("36bb937410a654a2a742be423b8c25e7", VivoSign.createPayInfo("open", order, "100000001", "key").vivoSignature);
    }
}
