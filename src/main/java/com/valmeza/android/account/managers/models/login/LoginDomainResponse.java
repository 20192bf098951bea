/*
 * Holds the domain id, auth token and user id from a domain login. Each field starts as an empty
 * string, so a key absent from the JSON reads as "" rather than null.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDomainResponse implements Serializable {

    @SerializedName("domainId")
    private String domainId = "";

    @SerializedName("authToken")
    private String authToken = "";

    @SerializedName("userId")
    private String userId = "";

    public String getAuthToken() {
        return authToken;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
