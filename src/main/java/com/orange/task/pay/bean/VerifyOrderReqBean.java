/*
 * The verification request, pairing the platform order id with the channel's order id.
 */
package com.orange.task.pay.bean;

import com.orange.http.BaseReqBean;

public class VerifyOrderReqBean extends BaseReqBean {

    public String platformOrderId;
    public String channelOrderId;

}
