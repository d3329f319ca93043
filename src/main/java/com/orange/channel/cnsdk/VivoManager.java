/*
 * Connects the game's login, role reporting and exit flow to VivoUnionSDK through one shared
 * instance. Login runs in two stages. First, the SDK account callback delivers an openId and a
 * token. These go to VivoPayManager and then to the game server as a third-party login. Only a
 * server code of 200 reaches the stored LoginResultListener, while every failure or cancel goes
 * through loginError, which reports the result back to the SDK and offers either a retry of the
 * SDK login or an exit from the game.
 */
package com.orange.channel.cnsdk;

import android.app.Activity;

import com.orange.channel.entity.GameSdkEntity;
import com.orange.core.bean.RoleInfo;
import com.orange.core.common.ChannelEnum;
import com.orange.core.log.LogUtils;
import com.orange.core.utils.CommonUtils;
import com.orange.core.utils.ContextUtil;
import com.orange.http.HttpCallback;
import com.orange.sdk.listener.LoginResultListener;
import com.orange.task.login.ThirdLoginRequest;
import com.orange.task.login.bean.LoginResBean;
import com.orange.task.login.bean.ThirdLoginReqBean;
import com.orange.view.alert.UIAlertDialog;
import com.orange.view.loading.LoadingDialog;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoManager {


    /**
     * Set by channelLogin and read only when the server accepts a login; while it is null a
     * successful login is not forwarded to anyone, and each channelLogin call replaces it.
     */
    private LoginResultListener loginListener;


    public static VivoManager instance() {

        return SDKManagerHolder.SDKMANAGER;
    }


    /**
     * Holder idiom: the JVM creates the single instance lazily on the first call to instance(),
     * once per class loader.
     */
    private static class SDKManagerHolder {
        private static final VivoManager SDKMANAGER = new VivoManager();
    }


    /**
     * Forwards the user's privacy consent to the SDK using the application context rather than an
     * activity.
     */
    public void setPrivacyStatus() {
        LogUtils.v("用户同意隐私协议");
        VivoUnionSDK.onPrivacyAgreed(ContextUtil.getApplicationContext());
    }


    public void activityOnCreate(Activity activity) {
        // Only the game activity triggers the check, and the two resource names it checks are the
        // ones VivoPayManager reads for its app id and key.
        if (ContextUtil.isGameActivity(activity.getClass())) {
            CommonUtils.checkChannelResources("vivo_appid", "vivoPay_appkey");
        }
    }


    public void channelInit() {
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
    }


    public void channelLogin(LoginResultListener loginListener) {
        this.loginListener = loginListener;
        vivoLogin();
    }


    /**
     * The account callback is registered before login starts so it receives this login's result;
     * each retry from loginError comes back here and registers a fresh callback.
     */
    private void vivoLogin() {
        VivoUnionSDK.registerAccountCallback(ContextUtil.getGameActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // The openId goes to the pay manager before the server login, and the pay manager
                // also asks the SDK for that account's undelivered orders.
                VivoPayManager.instance().setVivoOpenId(openId);
                accountLogin(openId, authToken);
            }

            // A logout coming from the SDK side clears the game's own login state.
            @Override
            public void onVivoAccountLogout(int errMsg) {
                //登出成功
                GameSdkEntity.getInstance().loginOut();
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // A cancel is treated as an error with code -1, so the player gets the same
                // retry-or-exit dialog as a server failure.
                loginError(-1, "您已经取消账号登录，是否重新登录?");
            }
        });
        VivoUnionSDK.login(ContextUtil.getGameActivity());
    }


    private void accountLogin(String openId, String authToken) {
        ThirdLoginReqBean thirdLoginReqBean = new ThirdLoginReqBean();
        thirdLoginReqBean.access_token = authToken;
        thirdLoginReqBean.channel = ChannelEnum.VIVO.getChannelName();
        thirdLoginReqBean.channelUid = openId;

        new ThirdLoginRequest().requestHttpRequest(thirdLoginReqBean.toJson(), new HttpCallback<LoginResBean>() {
            @Override
            public void requestResult(LoginResBean loginResBean) {
                // Only code 200 counts as success; any other code is passed to loginError together
                // with the server's message.
                if (loginResBean.code == 200) {
                    if (LoadingDialog.isShowing()) {
                        LoadingDialog.hiddenDialog();
                    }
                    try {
                        // Reports "0" as success to the SDK; if this report throws, the exception
                        // is only printed and the listener is still notified.
                        VivoUnionSDK.reportLoginResult(ContextUtil.getGameActivity(), "0", "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (loginListener != null) {
                        loginListener.loginSuccess(loginResBean);
                    }
                } else {
                    loginError(loginResBean.code, loginResBean.message);
                }
            }
        });
    }


    private void loginError(int errorCode, String errorMsg) {
        try {
            // The error code is sent as its decimal text, so -1 becomes "-1".
            VivoUnionSDK.reportLoginResult(ContextUtil.getGameActivity(), errorCode + "", errorMsg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // One button restarts the SDK login through vivoLogin, and the other exits the game.
        new UIAlertDialog.Builder()
                .setMessage(errorMsg)
                .setSubmitClickListener("重新登录", new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        vivoLogin();
                        return true;
                    }
                })
                .setCancelClickListener("退出游戏", new UIAlertDialog.DialogItemClickListener() {
                    @Override
                    public boolean onClick(UIAlertDialog dialog) {
                        ContextUtil.exitGame();
                        return true;
                    }
                }).build()
                .show(ContextUtil.getGameActivity());
    }


    public void roleInfo(RoleInfo roleInfo) {
        VivoRoleInfo playerInfo = new VivoRoleInfo(
                CommonUtils.readString(roleInfo.getRoleId()),
                CommonUtils.readNumber(roleInfo.getRoleLevel()),
                CommonUtils.readString(roleInfo.getRoleName()),
                CommonUtils.readString(roleInfo.getServerId()),
                CommonUtils.readString(roleInfo.getServerName()));
        // Any exception from the SDK report is printed and not rethrown to the caller.
        try {
            VivoUnionSDK.reportRoleInfo(playerInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void backPressed() {
        // The SDK shows its own exit confirmation; only confirm exits the game, and cancel leaves
        // it running.
        VivoUnionSDK.exit(ContextUtil.getGameActivity(), new VivoExitCallback() {

            @Override
            public void onExitConfirm() {//确认退出游戏
                allowExit(true);
            }

            @Override
            public void onExitCancel() {//取消退出
                allowExit(false);
            }

            private void allowExit(boolean allow) {
                if (allow) {
                    ContextUtil.exitGame();
                }
            }

        });
    }


    public void logout() {

    }

}
