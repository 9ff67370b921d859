package com.landarix.yxslib.api.interceptor;

/**
 * The same interceptor as basiclib's, under the name yxslib Server uses.
 */
public class NetworkInterceptor extends com.landarix.basiclib.http.interceptor.NetworkInterceptor {
}
