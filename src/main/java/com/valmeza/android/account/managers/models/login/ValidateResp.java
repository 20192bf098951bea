package com.valmeza.android.account.managers.models.login;

import com.google.gson.s.c_2;

import java.io.Serializable;

/**
 * Validation response. responseString defaults to "", and the other fields stay null until they
 * are set or parsed.
 */
public class ValidateResp implements Serializable {

    @c_2("response")
    private LoginDomainResponse response;

    @c_2("errorMsg")
    private String errorMsg;

    @c_2("status")
    private String status;

    @c_2("responseString")
    private String responseString = "";

    @c_2("statusMessage")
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
     * Fills this object in place as a successful "OK" result using values from the session, and
     * returns this same object for chaining. errorMsg and the other fields are left as they were.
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
