/*
 * Holds one order in the form that VivoSign.createPayInfo copies into a VivoPayInfo. The amount
 * stays a string, e.g. "210" for 2.10 in the test. roleInfoBean must not be null, since
 * createPayInfo reads its fields without a check.
 */
package com.orange.channel.cnsdk.bean;

public class OrderBean {


    public String cpOrderNumber;
    public String extInfo;
    public String notifyUrl;
    public String orderAmount;
    public String productName;
    public String productDesc;
    public RoleInfoBean roleInfoBean;


    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount, String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

}
