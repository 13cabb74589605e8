/*
 * Base reply holding a status flag, a message and a data string.
 */
package com.calneren.retrofit.response;

public class SimpleResponse {
    public boolean status;
    public String message;
    public String data;
}
