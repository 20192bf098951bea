/*
 * Holds the status, user-facing message and log message from a response's meta block.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaData implements Serializable {


    @SerializedName("logMessage")
    private String logMessage;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    /**
     * This is the only constructor, so code that builds an instance by hand must supply a status.
     * Gson, lacking a no-argument constructor, creates instances without running it.
     */
    public MetaData(String status) {
        this.status = status;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
