/*
 * The reply fields that Gson fills from every server answer.
 */
package com.orange.http;

public class BaseResBean {

    /**
     * 200 means success.
     */
    public int code;
    public String message;

}
