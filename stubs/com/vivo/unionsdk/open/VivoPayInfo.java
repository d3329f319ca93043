/* Stand-in for vivo's union SDK. */
package com.vivo.unionsdk.open;

public class VivoPayInfo {

    public String appId;
    public String cpOrderNumber;
    public String extInfo;
    public String notifyUrl;
    public String orderAmount;
    public String productName;
    public String productDesc;
    public String balance;
    public String vipLevel;
    public String roleLevel;
    public String party;
    public String roleId;
    public String roleName;
    public String serverName;
    public String extUid;
    public String vivoSignature;
}
