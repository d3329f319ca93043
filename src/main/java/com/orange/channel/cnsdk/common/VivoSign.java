/*
 * Builds the vivo pay request for an order by copying the order, its role and the open id into a
 * VivoPayInfo and then signing it. Only the seven order fields listed in params enter the
 * signature. The role fields and extUid are copied but left unsigned.
 */
package com.orange.channel.cnsdk.common;

import android.text.TextUtils;

import com.orange.channel.cnsdk.bean.OrderBean;
import com.orange.channel.cnsdk.bean.RoleInfoBean;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VivoSign {


    /**
     * Signed as vivo documents: the non-empty parameters sorted by name, joined as name=value with
     * &amp;, then &amp; and the MD5 of the app key; the MD5 of that is the signature.
     */
    public static VivoPayInfo createPayInfo(String openId, OrderBean orderBean, String appId, String appKey) {
        // orderBean.roleInfoBean must be non-null, because its fields are read below without a
        // check.
        RoleInfoBean roleInfoBean = orderBean.roleInfoBean;
        VivoPayInfo payInfo = new VivoPayInfo();
        payInfo.appId = appId;
        payInfo.cpOrderNumber = orderBean.cpOrderNumber;
        payInfo.extInfo = orderBean.extInfo;
        payInfo.notifyUrl = orderBean.notifyUrl;
        payInfo.orderAmount = orderBean.orderAmount;
        payInfo.productName = orderBean.productName;
        payInfo.productDesc = orderBean.productDesc;
        payInfo.balance = roleInfoBean.balance;
        payInfo.vipLevel = roleInfoBean.vipLevel;
        payInfo.roleLevel = roleInfoBean.roleLevel;
        payInfo.party = roleInfoBean.party;
        payInfo.roleId = roleInfoBean.roleId;
        payInfo.roleName = roleInfoBean.roleName;
        payInfo.serverName = roleInfoBean.serverName;
        payInfo.extUid = openId;

        // Name and value pairs, sorted by name.
        String[] params = {"appId", appId, "cpOrderNumber", orderBean.cpOrderNumber, "extInfo", orderBean.extInfo,
                "notifyUrl", orderBean.notifyUrl, "orderAmount", orderBean.orderAmount,
                "productDesc", orderBean.productDesc, "productName", orderBean.productName};
        StringBuilder signString = new StringBuilder();
        // The loop keeps the array's order, so a new parameter must go in at its alphabetical
        // place. A null or empty value is skipped together with its name. With the test's order
        // the result is
        // appId=100000001&cpOrderNumber=P1&extInfo=ext&orderAmount=210&productDesc=desc&productName=name&
        // (notifyUrl is null and left out), followed by the key's MD5.
        for (int i = 0; i < params.length; i += 2) {
            if (!TextUtils.isEmpty(params[i + 1])) {
                signString.append(params[i]).append('=').append(params[i + 1]).append('&');
            }
        }
        signString.append(md5(appKey));
        payInfo.vivoSignature = md5(signString.toString());
        return payInfo;
    }


    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 lowercase
            // hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

}
