/*
 * Implemented by the game. GameSdkEntity keeps one and calls loginOut on it when the account logs
 * out.
 */
package com.orange.sdk.listener;

import com.orange.task.login.bean.LoginResBean;

public interface LoginResultListener {

    void loginSuccess(LoginResBean loginResBean);

    void loginOut();
}
