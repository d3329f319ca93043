/*
 * Posts to login/third under game_server_url and parses the reply as LoginResBean.
 */
package com.orange.task.login;

import com.orange.http.HttpRequest;
import com.orange.task.login.bean.LoginResBean;

public class ThirdLoginRequest extends HttpRequest<LoginResBean> {


    public ThirdLoginRequest() {
        super("login/third", LoginResBean.class);
    }

}
