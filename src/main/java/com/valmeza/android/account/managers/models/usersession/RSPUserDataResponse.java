/*
 * Gson envelope for the user data reply: a status, a status message and the RSPUserData payload.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RSPUserDataResponse implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("statusMessage")
    private String statusMessage;

    /**
     * The JSON key is "response" even though the field is userData; the field stays null when the
     * reply lacks that key.
     */
    @SerializedName("response")
    private RSPUserData userData;

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public RSPUserData getUserData() {
        return userData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setUserData(RSPUserData userData) {
        this.userData = userData;
    }

}
