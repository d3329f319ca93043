/*
 * A singleton that hands the game's login listener on to VivoManager and keeps it, so that a later
 * logout reaches the same listener.
 */
package com.orange.channel.entity;

import com.orange.channel.cnsdk.VivoManager;
import com.orange.sdk.listener.LoginResultListener;

public class GameSdkEntity {


    private static final GameSdkEntity INSTANCE = new GameSdkEntity();

    private LoginResultListener loginListener;


    public static GameSdkEntity getInstance() {
        return INSTANCE;
    }


    public void login(LoginResultListener loginListener) {
        this.loginListener = loginListener;
        VivoManager.instance().channelLogin(loginListener);
    }


    /**
     * Tells the game's login listener that the account logged out.
     */
    public void loginOut() {
        // Until login has been called once there is no listener, and a logout is dropped.
        if (loginListener != null) {
            loginListener.loginOut();
        }
    }

}
