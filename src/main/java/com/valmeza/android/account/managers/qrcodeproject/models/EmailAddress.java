/*
 * Holds recipient lists that Gson reads from the JSON keys BCC, CC and TO, each a list of strings,
 * with plain getters and setters.
 */
package com.valmeza.android.account.managers.qrcodeproject.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class EmailAddress {
    @SerializedName("BCC")
    private ArrayList<String> bcc;
    @SerializedName("CC")
    private ArrayList<String> cc;
    @SerializedName("TO")
    private ArrayList<String> to;


    /**
     * Getter Setter
     */
    public final ArrayList<String> getBcc() {
        return this.bcc;
    }

    public final void setBcc(ArrayList<String> bcc) {
        this.bcc = bcc;
    }

    public final ArrayList<String> getCc() {
        return this.cc;
    }

    public final void setCc(ArrayList<String> cc) {
        this.cc = cc;
    }

    public final ArrayList<String> getTo() {
        return this.to;
    }

    public final void setTo(ArrayList<String> to) {
        this.to = to;
    }


    /**
     * Gson can build the object through this no-argument constructor, and any list missing from
     * the JSON stays null.
     */
    public EmailAddress() {

    }

}
