/*
 * Runs the payment flow for the union SDK and recovers paid orders that were never delivered. A
 * purchase moves from channelCreateOrder (server order, amount turned into cents) to vivoPay (SDK
 * payment with signed order info) to queryOrderStatus (server verification), and ends in
 * paySuccess or payFail on the UI thread. Recovered orders come in through the missed-order
 * handler that checkUnConsume registers once, after role info for a login server arrives; they are
 * verified the same way, but the listener never hears about them. curPlatformOrderId ties a
 * verification reply to the purchase in progress, and setRoleInfo has to come before vivoPay
 * because payment reads roleInfo.
 */
package com.orange.channel.cnsdk;

import android.text.TextUtils;
import android.widget.Toast;

import com.orange.channel.cnsdk.bean.OrderBean;
import com.orange.channel.cnsdk.bean.RoleInfoBean;
import com.orange.channel.cnsdk.common.VivoSign;
import com.orange.core.bean.RoleInfo;
import com.orange.core.bean.RoleType;
import com.orange.core.common.ChannelEnum;
import com.orange.core.log.LogUtils;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.CommonUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.http.HttpCallback;
import com.orange.sdk.listener.PayResultListener;
import com.orange.task.pay.CreateOrderRequest;
import com.orange.task.pay.VerifyOrderRequest;
import com.orange.task.pay.bean.CreateOrderReqBean;
import com.orange.task.pay.bean.CreateOrderResBean;
import com.orange.task.pay.bean.VerifyOrderReqBean;
import com.orange.task.pay.bean.VerifyOrderResBean;
import com.orange.view.loading.LoadingDialog;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VivoPayManager {


    /**
     * True while a purchase is being started; it blocks a second channelCreateOrder until payFail
     * or paySuccess clears it, or until 3 seconds have passed.
     */
    private AtomicBoolean isPaying = new AtomicBoolean(false);
    /**
     * One-shot permission: when true, the next non-empty missed-order batch is also reported
     * complete at once, and the handler then clears it.
     */
    private AtomicBoolean sdkConsume = new AtomicBoolean(false);
    /**
     * Ensures checkUnConsume registers its handler at most once for this instance.
     */
    private AtomicBoolean hasCheckHistory = new AtomicBoolean(false);


    /**
     * Latest role info; vivoPay reads it without a null check, so it has to be set before any
     * payment.
     */
    private RoleInfo roleInfo;
    private PayResultListener payListener;

    /**
     * Account openId from login, used when signing the pay info.
     */
    private String vivoOpenId;
    /**
     * Platform order id of the payment the SDK just approved; it stays null from the start of a
     * purchase until a successful SDK result, so only that order's verification reaches
     * payListener.
     */
    private String curPlatformOrderId;


    public static VivoPayManager instance() {

        return SDKManagerHolder.SDKMANAGER;
    }


    private static class SDKManagerHolder {
        private static final VivoPayManager SDKMANAGER = new VivoPayManager();
    }


    public void allowSdkConsume() {
        sdkConsume.set(true);
    }


    public void setVivoOpenId(String vivoOpenId) {
        this.vivoOpenId = vivoOpenId;
        // Asks the SDK to look up undelivered orders for this account as soon as the openId is
        // known.
        VivoUnionSDK.queryMissOrderResult(vivoOpenId);
    }


    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        // Only a LOGIN_SERVER role event starts the missed-order check.
        if (roleInfo.getRoleType() == RoleType.LOGIN_SERVER) {
            checkUnConsume();
        }
    }


    public void channelCreateOrder(String payAmount, CreateOrderReqBean createOrderReqBean, PayResultListener payListener) {
        this.payListener = payListener;

        if (isPaying.get()) {
            return;
        }
        isPaying.set(true);

        // Safety timer: if no result clears the flag (for example, SDK result -100 gets no
        // handling), payments unlock again after 3000 ms.
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 isPaying.set(false);
            }
        }, 3000);

        // Forgets the previous order so that a late verification reply for it is not taken as this
        // purchase.
        curPlatformOrderId = null;

        int paymentMoney;
        try {
            BigDecimal bigDecimal = new BigDecimal(payAmount);
            // Yuan to cents in exact decimal arithmetic, sub-cent digits cut off: "2.10" gives 210.
            // A null or non-numeric amount fails without sending a request.
            paymentMoney = bigDecimal.movePointRight(2).intValue();
        } catch (Throwable throwable) {
            // No server or SDK order exists yet, so the SDK order id is reported as null.
            payFail(null, createOrderReqBean.gameOrderId, false, "支付金额异常，当前支付金额为:" + payAmount);
            return;
        }
        // The channel name and code are written into the caller's own bean before it is serialised
        // and sent.
        createOrderReqBean.pay_type = ChannelEnum.VIVO.getChannelName();
        createOrderReqBean.ptid = ChannelEnum.VIVO.getChannelCode();

        new CreateOrderRequest().requestHttpRequest(createOrderReqBean.toJson(), new HttpCallback<CreateOrderResBean>() {
            @Override
            public void requestResult(CreateOrderResBean createOrderResBean) {
                if (createOrderResBean.code == 200) {
                    // The platform order id returned by the server becomes the SDK's order number,
                    // and paymentMoney is the cents value computed above.
                    vivoPay(paymentMoney, createOrderResBean.platformOrderId, createOrderReqBean.gameOrderId, createOrderReqBean.productid, createOrderReqBean.product_name, createOrderReqBean.product_desc, createOrderResBean.notify_url, createOrderReqBean.game_ext);
                } else {
                    payFail(null, createOrderReqBean.gameOrderId, false, createOrderResBean.message);
                }
            }
        });
    }


    private void vivoPay(int paymentMoney, String platformOrderId, String gameOrderId, String productid, String productName, String productDesc, String notifyUrl, String gameExt) {
        // Role fields are read here, so a payment before setRoleInfo fails at this point.
        RoleInfoBean roleInfoBean = new RoleInfoBean(
                CommonUtils.readNumber(roleInfo.getRoleBalance()),
                CommonUtils.readNumber(roleInfo.getVipLevel()),
                CommonUtils.readNumber(roleInfo.getRoleLevel()),
                CommonUtils.readString(roleInfo.getGuildRoleName()),
                CommonUtils.readString(roleInfo.getRoleId()),
                CommonUtils.readString(roleInfo.getRoleName()),
                CommonUtils.readString(roleInfo.getServerName()));

        // Fallbacks: with productName "" and productid "gem60", both the name and the description
        // become "gem60".
        if (TextUtils.isEmpty(productName)) {
            productName = productid;
        }
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = productName;
        }
        // An empty notify URL is passed as null, and the amount goes as cents text, so 210 becomes
        // "210".
        OrderBean orderBean = new OrderBean(
                platformOrderId,
                gameExt,
                TextUtils.isEmpty(notifyUrl) ? null : notifyUrl,
                paymentMoney + "",
                productName,
                productDesc,
                roleInfoBean);

        // The pay info is signed with the login openId and with the app id and key read from
        // string resources.
        VivoUnionSDK.payV2(ContextUtil.getGameActivity(), VivoSign.createPayInfo(vivoOpenId, orderBean, getAppId(), getAppKey()), new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
                // Code 0 still needs server verification before success is reported, -1 means
                // cancel, any other code except -100 fails with that code shown, and -100 does
                // nothing here.
                if (resultCode == 0) {
                    LogUtils.v("vivo支付成功 >" + resultInfo.getTransNo());
                    // Set before verification starts so the reply can be matched to this purchase.
                    curPlatformOrderId = resultInfo.getCpOrderNumber();
                    queryOrderStatus(resultInfo.getCpOrderNumber(), resultInfo.getTransNo(), gameOrderId, false);
                } else if (resultCode == -1) {
                    LogUtils.v("vivo支付取消 >" + resultInfo.getTransNo());
                    payFail(platformOrderId, gameOrderId, false, "支付取消");
                } else if (resultCode != -100) {
                    LogUtils.v("vivo支付失败 >" + resultInfo.getTransNo());
                    payFail(platformOrderId, gameOrderId, false, "支付失败(" + resultCode + ")");
                }
            }
        });
    }


    /**
     * Verifies one order with the server. A verified order is reported complete to the SDK in
     * every case, but listeners hear only about the current order. The final argument is true for
     * recovered orders.
     */
    private synchronized void queryOrderStatus(String platformOrderId, String channelOrderId, String gameOrderId, boolean isAutoConsume) {
        VerifyOrderReqBean queryOrderBean = new VerifyOrderReqBean();
        queryOrderBean.channelOrderId = channelOrderId;
        queryOrderBean.platformOrderId = platformOrderId;
        new VerifyOrderRequest().requestHttpRequest(queryOrderBean.toJson(), new HttpCallback<VerifyOrderResBean>() {
            @Override
            public void requestResult(VerifyOrderResBean verifyOrderResBean) {
                if (verifyOrderResBean.code == 200) {
                    if (verifyOrderResBean.status == 200) {
                        // The SDK order is completed by its transNo only after the server confirms
                        // status 200.
                        List<String> transNoList = new ArrayList<>();
                        transNoList.add(channelOrderId);
                        LogUtils.v("成功消费订单>" + platformOrderId);
                        VivoUnionSDK.reportOrderComplete(transNoList);
                        if (queryOrderBean.platformOrderId.equals(curPlatformOrderId)) {
                            paySuccess(platformOrderId, gameOrderId);
                        }
                    } else {
                        LogUtils.v("消费订单失败(orderstatus:" + verifyOrderResBean.status + ")>" + platformOrderId);
                        // Recovered orders pass a null gameOrderId, so they never reach payFail
                        // here.
                        if (queryOrderBean.platformOrderId.equals(curPlatformOrderId) && !TextUtils.isEmpty(gameOrderId)) {
                            payFail(platformOrderId, gameOrderId, false, "未成功消费，获取游戏币失败");
                        }
                    }
                } else {
                    LogUtils.v("消费订单失败(httpcode:" + verifyOrderResBean.code + ")>" + platformOrderId);
                    if (queryOrderBean.platformOrderId.equals(curPlatformOrderId) && !TextUtils.isEmpty(gameOrderId)) {
                        payFail(platformOrderId, gameOrderId, false, verifyOrderResBean.message);
                    }
                }
            }
        }, !isAutoConsume);
    }


    private void checkUnConsume() {
        // getAndSet lets only the first caller register the handler; every later caller returns at
        // once.
        if (hasCheckHistory.getAndSet(true)) {
            return;
        }
        VivoUnionSDK.registerMissOrderEventHandler(ContextUtil.getGameActivity(), new MissOrderEventHandler() {
            @Override
            public void process(List missOrders) {
                if (missOrders == null || missOrders.isEmpty()) {
                    return;
                }
                List<String> consumeArray = new ArrayList<String>();
                for (int i = 0; i < missOrders.size(); i++) {
                    OrderResultInfo orderInfo = (OrderResultInfo) missOrders.get(i);
                    // Each missed order is verified as recovered, with a null gameOrderId and
                    // isAutoConsume set to true.
                    queryOrderStatus(orderInfo.getCpOrderNumber(), orderInfo.getTransNo(), null, true);
                    consumeArray.add(orderInfo.getTransNo());
                }
                // With sdkConsume set, all collected transNos are reported complete together
                // without waiting for server replies; otherwise only server-verified orders are
                // completed, inside queryOrderStatus.
                if (sdkConsume.get() && consumeArray.size() > 0) {
                    VivoUnionSDK.reportOrderComplete(consumeArray);
                }
                // Cleared after each non-empty batch (an empty one returns earlier), so
                // allowSdkConsume has to be called again for the next batch.
                sdkConsume.set(false);
            }
        });
    }


    private void payFail(final String sdkOrderId, final String gameOrderId, final boolean hasFinishOrder, final String errorMsg) {
        // Runs on the UI thread because it hides the loading dialog and shows a Toast; clearing
        // isPaying here unlocks the next purchase.
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.hiddenDialog();
                }
                isPaying.set(false);
                if (payListener != null) {
                    payListener.paymentFail(sdkOrderId, gameOrderId, hasFinishOrder);
                }
                // A failing Toast is only printed, after the listener has already been told.
                try {
                    Toast.makeText(ContextUtil.getGameActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void paySuccess(final String sdkOrderId, final String gameOrderId) {
        // Does the same UI-thread cleanup as payFail, but shows no message.
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.hiddenDialog();
                }
                isPaying.set(false);
                if (payListener != null) {
                    payListener.paymentSuccess(sdkOrderId, gameOrderId);
                }
            }
        });
    }


    /**
     * Uses the same resource name that VivoManager.activityOnCreate checks.
     */
    private String getAppId() {
        return ResourceUtil.findStringByName("vivo_appid");
    }


    private String getAppKey() {
        return ResourceUtil.findStringByName("vivoPay_appkey");
    }


}
