/*
 * Carries the role fields that createPayInfo copies onto the vivo pay info. None of them enters
 * the signature, so their values never change vivoSignature.
 */
package com.orange.channel.cnsdk.bean;

public class RoleInfoBean {


    public String balance;
    public String vipLevel;
    public String roleLevel;
    public String party;
    public String roleId;
    public String roleName;
    public String serverName;


    public RoleInfoBean(String balance, String vipLevel, String roleLevel, String party, String roleId, String roleName, String serverName) {
        this.balance = balance;
        this.vipLevel = vipLevel;
        this.roleLevel = roleLevel;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }

}
