/*
 * Holds the signed-in user's info and permission list. getInstance loads it lazily from RSPSession
 * and caches it in a static field; setUserData saves through RSPSession and then drops the cache,
 * so the next getInstance rereads the saved copy.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPUserData implements Serializable {

    /**
     * Static and transient, so neither Gson nor Java serialization writes it.
     */
    @SerializedName("rspUserData")
    private static transient RSPUserData rspUserData;

    @SerializedName(value = "userData")
    private RSPUserInfo userInfo;
    @SerializedName("permission")
    private ArrayList<RSPPermissions> permissions;

    private RSPUserData() {
        userInfo = new RSPUserInfo();
        permissions = new ArrayList<>(0);
    }

    public static void clearUserData() {
        // Removes the stored copy before dropping the cache.
        RSPSession.getInstance().removeUserData();
        rspUserData = null;
    }

    public static RSPUserData getInstance() {
        if (rspUserData == null) {
            // A null result is not cached as a hit, so the next call asks RSPSession again.
            rspUserData = RSPSession.getInstance().getUserData();
        }
        return rspUserData;
    }

    public static void invalidate() {
        rspUserData = null;
    }

    public static void setUserData(RSPUserData rspUserDataNew) {
        RSPSession.getInstance().saveUserData(rspUserDataNew);
        invalidate();
    }

    public ArrayList<RSPPermissions> getPermissions() {
        return permissions;
    }

    public RSPUserInfo getUserInfo() {
        return userInfo;
    }

    // checks whether a permission with the given menu id exists
    public boolean isPermExist(String menuID) {
        ArrayList<RSPPermissions> permissions = getPermissions();
        // contains relies on RSPPermissions.equals, so the id matches ignoring case.
        return permissions != null
                && permissions.size() > 0
                && permissions.contains(new RSPPermissions(menuID));
    }

    public void setPermissions(ArrayList<RSPPermissions> permissions) {
        this.permissions = permissions;
    }

    public void setUserInfo(RSPUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
