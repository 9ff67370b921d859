/*
 * Holds an access token and the refresh token paired with it.
 */
package com.landarix.basiclib.api.dto;

public class RefreshToken {

    public String token;
    public String refreshToken;

}
