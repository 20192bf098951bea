/*
 * Holds the result of a login validation: status, error text, status message, raw response text,
 * and the LoginDomainResponse with token, user id and domain id.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateResp implements Serializable {

    @SerializedName("response")
    private LoginDomainResponse response;

    @SerializedName("errorMsg")
    private String errorMsg;

    @SerializedName("status")
    private String status;

    /**
     * Defaults to empty, so an unset raw response reads as "" rather than null.
     */
    @SerializedName("responseString")
    private String responseString = "";

    @SerializedName("statusMessage")
    private String statusMessage;

    public String getErrorMsg() {
        return errorMsg;
    }

    public LoginDomainResponse getResponse() {
        return response;
    }

    public String getResponseString() {
        return responseString;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Fills this instance as a successful validation from session values that are already known,
     * with no server reply involved. It sets status to "OK" and replaces response with a new
     * LoginDomainResponse. errorMsg, responseString and statusMessage keep whatever they held. It
     * returns this, so the call can be chained.
     */
    public ValidateResp getValidRespFromSession(String authToken, String userId, String domainId) {
        setStatus("OK");
        LoginDomainResponse validateResp = new LoginDomainResponse();
        validateResp.setAuthToken(authToken);
        validateResp.setUserId(userId);
        validateResp.setDomainId(domainId);
        setResponse(validateResp);
        return this;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResponse(LoginDomainResponse response) {
        this.response = response;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
