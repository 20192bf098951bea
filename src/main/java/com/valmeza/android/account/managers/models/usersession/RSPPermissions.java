/*
 * Gson model of one menu permission, possibly with nested subMenus, as found in RSPUserData and
 * RTMPermissionsResp. Identity is the menuId alone, compared without case, which lets getPerm and
 * RSPUserData.isPermExist search lists with a probe object built from just an id. Sorting follows
 * tabPosition.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RSPPermissions implements Comparable<RSPPermissions>, Serializable {
    @SerializedName(value = "menuId")
    private String menuId;
    /**
     * Filled from either "menuName" or "displayLabel".
     */
    @SerializedName(value = "menuName", alternate = "displayLabel")
    private String menuName;
    @SerializedName(value = "sortOrder")
    private String sortOrder;
    /**
     * Primitive, so it is 0 when the JSON has no tabPosition.
     */
    @SerializedName(value = "tabPosition")
    private int tabPosition;
    @SerializedName("seqNo")
    private String seqNo;
    @SerializedName(value="menuLevel")
    private String menuLevel;
    @SerializedName("webUrl")
    private String webUrl;
    @SerializedName("defaultMenu")
    private boolean defaultMenu;

    public static final String tempUserPerm = "TempUserPerm";

    /**
     * Same type nested, so menus form a tree; null when the key is absent.
     */
    @SerializedName("subMenus")
    private ArrayList<RSPPermissions> subMenus;

    public RSPPermissions() {
    }

    /**
     * Builds the lookup probe used by getPerm and isPermExist; all other fields stay at their
     * defaults.
     */
    public RSPPermissions(String menuId) {
        this.menuId = menuId;
    }

    @Override
    public int compareTo(RSPPermissions rflxMPermissions) {
        // Ascending by tabPosition, e.g. 1 sorts before 3; menuId plays no part, so two entries
        // that compare as 0 need not be equal.
        return Integer.valueOf(this.tabPosition).compareTo(rflxMPermissions.getTabPosition());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof RSPPermissions)) {
            return false;
        } else {
            // Both menuIds must be non-null; "Home" equals "home" because both sides are
            // lowercased.
            RSPPermissions other = (RSPPermissions) obj;

            // Here only menuId is used for comparison
            return this.menuId.toLowerCase().equals(other.menuId.toLowerCase());
        }
    }

    public String getMenuId() {
        return this.menuId;
    }

    public String getMenuLevel() {
        return this.menuLevel;
    }

    public String getMenuName() {
        return this.menuName;
    }

    // get RSPPermissions from the user's permission list
    public RSPPermissions getPerm(String menuId) {
        // Ignores this instance's fields and searches the current user's list held by the
        // RSPUserData singleton.
        ArrayList<RSPPermissions> menuList = RSPUserData.getInstance().getPermissions();
        if (menuList != null) {
            // indexOf uses equals, so it finds the first entry whose menuId matches ignoring case.
            int index = menuList.indexOf(new RSPPermissions(menuId));
            if (index != -1) {
                return menuList.get(index);
            }
        }
        // Null when there is no list or no match, so callers must check.
        return null;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public ArrayList<RSPPermissions> getSubMenus() {
        return this.subMenus;
    }

    public int getTabPosition() {
        return this.tabPosition;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public boolean isDefaultMenu() {
        return defaultMenu;
    }

    public void setDefaultMenu(boolean defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * Same as setMenuId but returns this for chaining.
     */
    public RSPPermissions setMenuIdWith(String menuId) {
        this.setMenuId(menuId);
        return this;
    }

    public void setMenuLevel(String menuLevel) {
        this.menuLevel = menuLevel;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        // subMenus print through their own toString, so nested menus appear recursively.
        return "{" +
                "seqNo='" + seqNo + '\'' +
                ", menuLevel='" + menuLevel + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", menuId='" + menuId + '\'' +
                ", menuName='" + menuName + '\'' +
                ", sortOrder='" + sortOrder + '\'' +
                ", tabPosition=" + tabPosition +
                ", defaultMenu=" + defaultMenu +
                ", subMenus=" + subMenus +
                '}';
    }
}
