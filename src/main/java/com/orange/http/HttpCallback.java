/*
 * Receives one server reply on behalf of the caller of HttpRequest.
 */
package com.orange.http;

public interface HttpCallback<T> {

    /**
     * On the UI thread; a network error arrives with a non-200 code.
     */
    void requestResult(T resBean);
}
