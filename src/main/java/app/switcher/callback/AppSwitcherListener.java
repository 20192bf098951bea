/*
 * Callback contract through which an app switcher reports intent launches, dismissal, refresh, the
 * app list to show, bound buttons and tab selection; implementers supply all six.
 */
package app.switcher.callback;

import android.content.Intent;
import android.widget.Button;

import com.valmeza.android.appswitcher.models.SwitcherAppModel;

import java.util.ArrayList;

public interface AppSwitcherListener {

    void onLaunchIntent(Intent intent);

    void onDismiss();

    void onRefresh();

    void showApps(final ArrayList<SwitcherAppModel> switcherAppModels);

    void onButtonBound(Button button);

    void onTabSelected(int position);

} // EOC
