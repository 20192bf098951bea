/*
 * Read-only Gson model of one role entry, filled only by deserialization since it has no setters;
 * RSPUserInfo holds lists of these.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

public class AssumableRole {

    /**
     * Gson fills this field from either of the two JSON keys.
     */
    @SerializedName(value = "assumeLabel",alternate = {"assumedRoleLabel"})
    private String assumeLabel;

    @SerializedName(value = "asumeRoleId")
    private String asumeRoleId;

    @SerializedName(value = "userCanAssume")
    private String userCanAssume;

    public String getAssumeLabel() {
        return assumeLabel;
    }

    public String getAsumeRoleId() {
        return asumeRoleId;
    }

    public String getUserCanAssume() {
        return userCanAssume;
    }
}
