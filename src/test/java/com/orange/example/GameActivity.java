/*
 * Wires the SDK into the game activity. onCreate hands over the activity, sets up the vivo channel
 * and starts login. pay starts an order, and back press goes to the channel's exit flow. Results
 * land in the public fields account and payResult, which the tests poll.
 */
package com.orange.example;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.orange.channel.cnsdk.VivoManager;
import com.orange.channel.cnsdk.VivoPayManager;
import com.orange.channel.entity.GameSdkEntity;
import com.orange.core.bean.RoleInfo;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.sdk.listener.LoginResultListener;
import com.orange.sdk.listener.PayResultListener;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.pay.bean.CreateOrderReqBean;

/**
 * The example game: the game's part of each job, and no more.
 */
public class GameActivity extends Activity {


    public String account;
    public String payResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the SDK's resource lookups and dialogs read the activity from
        // ContextUtil.
        ContextUtil.setGameActivity(this);
        VivoManager.instance().setPrivacyStatus();
        VivoManager.instance().activityOnCreate(this);
        VivoManager.instance().channelInit();
        GameSdkEntity.getInstance().login(new LoginResultListener() {
            @Override
            public void loginSuccess(LoginResBean loginResBean) {
                account = loginResBean.account;
                LogUtils.v("游戏登录成功: " + account);
                // Only four fields are given, so serverId, serverName, roleBalance, vipLevel and
                // guildRoleName stay null.
                RoleInfo roleInfo = new Gson().fromJson("{roleType:LOGIN_SERVER,roleId:'10001',roleName:'橙子',roleLevel:'12'}", RoleInfo.class);
                VivoManager.instance().roleInfo(roleInfo);
                VivoPayManager.instance().setRoleInfo(roleInfo);
            }

            @Override
            public void loginOut() {
                account = null;
                LogUtils.v("游戏账号已退出");
            }
        });
    }


    public void pay(String amount) {
        CreateOrderReqBean createOrderReqBean = new CreateOrderReqBean();
        // nanoTime gives each call its own order id.
        createOrderReqBean.gameOrderId = "game" + System.nanoTime();
        createOrderReqBean.productid = "60钻石";
        // The amount is passed on exactly as the caller wrote it, e.g. "6.00" or "6元", and the
        // tests show the SDK refusing the latter.
        VivoPayManager.instance().channelCreateOrder(amount, createOrderReqBean, new PayResultListener() {
            @Override
            public void paymentSuccess(String sdkOrderId, String gameOrderId) {
                // Sets payResult and logs it in one step; the tests wait on payResult.
                LogUtils.v(payResult = "支付成功: " + gameOrderId);
            }

            @Override
            public void paymentFail(String sdkOrderId, String gameOrderId, boolean hasFinishOrder) {
                LogUtils.v(payResult = "支付失败: " + gameOrderId);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the game; only confirming the channel's
        // exit does, as the test shows.
        VivoManager.instance().backPressed();
    }

}
