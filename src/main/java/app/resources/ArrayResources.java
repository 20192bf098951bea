/*
 * Holds two consecutive int constants, 2130903040 and 2130903041, in name order.
 */
package app.resources;

public final class ArrayResources {
    public static final int account_LEADERSHIP_MENU = 2130903040;
    public static final int account_RTM_MENU = 2130903041;
}
