/*
 * The order request, sent as JSON under these exact names. ptid is a primitive, so it is always
 * sent, as 0 when unset.
 */
package com.orange.task.pay.bean;

import com.orange.http.BaseReqBean;

public class CreateOrderReqBean extends BaseReqBean {

    public String gameOrderId;
    public String productid;
    public String product_name;
    public String product_desc;
    public String game_ext;
    public String pay_type;
    public int ptid;

}
