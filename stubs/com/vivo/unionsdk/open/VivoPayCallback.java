/* Stand-in for vivo's union SDK. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

    void onVivoPayResult(int resultCode, OrderResultInfo resultInfo);
}
