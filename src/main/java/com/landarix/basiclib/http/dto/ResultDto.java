/*
 * Holds a server response envelope with a status code, message and typed payload. The constructor
 * or Gson fills it, and Gson also accepts the JSON key "code" for status.
 */
package com.landarix.basiclib.http.dto;

import com.google.gson.annotations.SerializedName;

public class ResultDto<T> {

    @SerializedName(value = "status", alternate = {"code"})
    private int status;
    private String message;
    private T data;

    private long logId;

    public ResultDto(int st, String msg, T dt) {
        status = st;
        message = msg;
        data = dt;
    }

    public int getStatus() {    return status; }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }
}
