/*
 * Holds a menu tree Gson builds from JSON: menus, each with a type and sub-menus pairing a name
 * with a string value. Gson fills the private fields by their SerializedName keys; a key absent
 * from the JSON leaves its field null, and the getters return the fields as stored, lists
 * included.
 */
package com.valmeza.android.vm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The kernel's menu hierarchy for a product: menus by type, each with named sub-menus and their
 * values.
 */
public class MenuHierarchy {

    @SerializedName("menus")
    private List<Menu> menus;

    public List<Menu> getMenus() {
        return menus;
    }

    public static class Menu {
        @SerializedName("type")
        private String type;
        @SerializedName("subMenus")
        private List<SubMenu> subMenus;

        public String getType() {
            return type;
        }

        public List<SubMenu> getSubMenus() {
            return subMenus;
        }
    }

    public static class SubMenu {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
