/*
 * The reply for a created order; its keys are the field names exactly as written.
 */
package com.orange.task.pay.bean;

import com.orange.http.BaseResBean;

public class CreateOrderResBean extends BaseResBean {

    public String platformOrderId;
    public String notify_url;

}
