/*
 * Gson wrapper for a permission list sent under "data", holding RSPPermissions entries that may
 * nest subMenus.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RTMPermissionsResp implements Serializable {
    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    private ArrayList<RSPPermissions> permissionsList;

    public ArrayList<RSPPermissions> getPermissionsList() {
        return permissionsList;
    }

    public void setPermissionsList(ArrayList<RSPPermissions> permissionsList) {
        this.permissionsList = permissionsList;
    }
}
