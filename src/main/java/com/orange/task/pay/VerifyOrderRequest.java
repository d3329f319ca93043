/*
 * Posts to order/verify and parses the reply as VerifyOrderResBean.
 */
package com.orange.task.pay;

import com.orange.http.HttpRequest;
import com.orange.task.pay.bean.VerifyOrderResBean;

public class VerifyOrderRequest extends HttpRequest<VerifyOrderResBean> {


    public VerifyOrderRequest() {
        super("order/verify", VerifyOrderResBean.class);
    }

}
