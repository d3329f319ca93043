/* Stand-in for vivo's union SDK. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps what it is handed; login and exit wait for the driver. */
public class VivoUnionSDK {

    public static boolean privacyAgreed;
    public static VivoConstants.JumpType jumpType;
    public static VivoAccountCallback accountCallback;
    public static String loginResult;
    public static VivoRoleInfo roleInfo;
    public static VivoExitCallback exitCallback;
    public static final List<VivoPayInfo> payInfos = new ArrayList<>();
    /** Unpaid (cancelled) unless a test sets it. */
    public static boolean paid;
    public static final List<String> completedOrders = new ArrayList<>();
    public static MissOrderEventHandler missOrderHandler;
    private static final Map<String, List<OrderResultInfo>> missOrders = new HashMap<>();
    private static String missOrderQuery;
    private static int transCount;

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void jumpTo(VivoConstants.JumpType type) {
        jumpType = type;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * This body is empty, whereas the real SDK opens vivo's login. Here the test calls
     * accountCallback itself.
     */
    public static void login(Activity activity) {
    }

    public static void reportLoginResult(Activity activity, String code, String msg) {
        loginResult = code;
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        exitCallback = callback;
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payInfos.add(payInfo);
        OrderResultInfo order = new OrderResultInfo(payInfo.cpOrderNumber, "vivo" + ++transCount);
        if (paid) {
            missOrders.computeIfAbsent(payInfo.extUid, k -> new ArrayList<>()).add(order);
        }
        // Answers at once with 0 or -1 according to paid, whereas the real SDK first shows vivo's
        // payment screen and reports later.
        callback.onVivoPayResult(paid ? 0 : -1, order);
    }

    public static void reportOrderComplete(List<String> transNos) {
        completedOrders.addAll(transNos);
        for (List<OrderResultInfo> orders : missOrders.values()) {
            orders.removeIf(order -> transNos.contains(order.getTransNo()));
        }
    }

    public static void queryMissOrderResult(String openId) {
        missOrderQuery = openId;
        handMissOrders();
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
        handMissOrders();
    }

    private static void handMissOrders() {
        if (missOrderHandler != null && missOrderQuery != null) {
            List<OrderResultInfo> orders = new ArrayList<>(missOrders.getOrDefault(missOrderQuery, new ArrayList<>()));
            missOrderQuery = null;
            missOrderHandler.process(orders);
        }
    }
}
