/*
 * Two size values, 8 and 16, held as decimal strings.
 */
package app.ui.util;

public interface Constants {

    String SMALL_SIZE = String.valueOf(8);
    String LARGE_SIZE = String.valueOf(16);

}
