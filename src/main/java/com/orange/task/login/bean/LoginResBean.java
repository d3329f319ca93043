/*
 * The login reply; the example game stores account after a successful login.
 */
package com.orange.task.login.bean;

import com.orange.http.BaseResBean;

public class LoginResBean extends BaseResBean {

    /**
     * The game's account.
     */
    public String account;

}
