/*
 * Unless the session is flagged for reinitiation, clears all global data, removes every stored
 * cookie and sets preference P10002 to false; when the flag is set, nothing is cleared.
 */
package app.drawer

import android.content.Context
import app.data.prefs.GlobalData
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

class SessionResetter {
    fun resetSessionIfNeeded(context: Context) {
        if (!RSPSession.getInstance().isSessionStateReInitiate) {
            GlobalData.getInstance().clearAll(true)
            RSPCookieStore.getInstance(context).removeAll()
            AppLevelPreferencesManager.getInstance().setValue("P10002", false)
        }
    }
}
