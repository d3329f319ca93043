/*
 * Posts to order/create and parses the reply as CreateOrderResBean.
 */
package com.orange.task.pay;

import com.orange.http.HttpRequest;
import com.orange.task.pay.bean.CreateOrderResBean;

public class CreateOrderRequest extends HttpRequest<CreateOrderResBean> {


    public CreateOrderRequest() {
        super("order/create", CreateOrderResBean.class);
    }

}
