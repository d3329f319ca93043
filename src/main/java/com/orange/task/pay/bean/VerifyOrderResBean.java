/*
 * The verification reply; status is a separate field beside code.
 */
package com.orange.task.pay.bean;

import com.orange.http.BaseResBean;

public class VerifyOrderResBean extends BaseResBean {

    /**
     * The order status: 200 means paid and verified.
     */
    public int status;

}
