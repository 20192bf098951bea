/*
 * Launch screen that starts the login flow and first captures data from the launch link. On a
 * fresh start it waits one second and then asks the presenter to begin login. Meanwhile onCreate
 * stores any registration code and Chrome-tab auth token taken from the launch intent, and sets
 * the URL scheme. As the LoginView, it gives the presenter progress display and a QChkLoginTask.
 * On failure it either shows the forbidden screen or clears the session and restarts login, and it
 * passes activity results and destruction on to the presenter.
 */
package com.valmeza.android.qcheck.activities

import com.valmeza.android.account.managers.urls.Urls
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import app.logging.Logger
import app.ui.dialog.LoadingDialog
import com.valmeza.android.account.managers.derivative.LoginTaskInterface
import com.valmeza.android.account.managers.derivative.LoginView
import com.valmeza.android.account.managers.presenters.LoginPresenter
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AccountValidator
import com.valmeza.android.qcheck.R
import com.valmeza.android.qcheck.taskworker.QChkLoginTask

class QCheckSplashActivity : AppCompatActivity(), LoginView, QChkLoginTask.LoginInterface {
    private var launchIcon: ImageView? = null
    private var presenter: LoginPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rflxutils_splash_activity)
        presenter = LoginPresenter(this)
        launchIcon = findViewById<ImageView>(R.id.utils_launch_icon)
        launchIcon?.setImageResource(R.mipmap.ic_launcher_round)
        // Skipped when the activity is recreated with saved state, so a rotation does not start a
        // second login.
        if(savedInstanceState == null) {
            delay()
        }
        // A launch link may carry a registration code after "regcode="
        if (intent.data != null) {
            val url: String? = intent.data.toString()
            if(url!!.contains("regcode=")){
                // For example, "...?regcode=AB12&lang=en" splits into "...?" and "AB12&lang=en".
                val code = url.split("regcode=")
                // Exactly two parts means the marker appears once; a link that repeats it yields
                // three parts and is ignored.
                if(code.size == 2){
                    // Further query parameters after the code are not part of it.
                    val regCode = code.get(1).substringBefore("&")
                    // An empty code, as from a link ending in "regcode=", is not stored.
                    if(! TextUtils.isEmpty(regCode)){
                        AccountValidator(this).updateRegistrationCode(regCode)
                    }
                }
            }
        }
        // The token is derived from the launch intent and stored only when it is non-empty.
        val chromeTabAuthToken = UrlUtils(this).getAuthTokenForChromeTabLoginEnabled(intent)
        if(!TextUtils.isEmpty(chromeTabAuthToken)){
            UrlUtils(this).setChromeTabAuthToken(chromeTabAuthToken)
        }
        UrlUtils(this).setScheme(
            "qcheck1610",
            Urls.QCHECK_SCHEME
        )
    }

    private fun delay() {
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // login starts on the UI thread after 1000 ms.
        Handler().postDelayed({
            presenter?.initiateLogin(Urls.QCHECK)
        }, 1000)
    }

    override fun showNativeLogin() {

    }

    override fun successLogin() {
        Logger.logDebug("RSPSplashActivity","successLogin")
    }

    override fun failure(authError: Boolean, forbidden: Boolean) {
        // A forbidden result keeps the session as it is and only shows the forbidden screen.
        if(forbidden){
            presenter!!.showForbiddenAccess()
        }else{
            // Session data is wiped before login restarts for MY_WORK. The alert title and message
            // are passed along only when the launch intent carries ALERT_TITLE.
            UtilsLogoutReceiver().clearSessionData(this)
            if(intent.hasExtra("ALERT_TITLE")){
                presenter!!.initiateLogin(Urls.MY_WORK,
                    intent.getStringExtra("ALERT_TITLE"),
                    intent.getStringExtra("ALERT_MESSAGE")
                )
            }else{
                presenter!!.initiateLogin(Urls.MY_WORK)
            }
        }
    }

    override fun getActivityView(): QCheckSplashActivity {
        return this
    }


    override fun showProgress() {
        LoadingDialog.showLoading(this)
    }

    override fun hideProgress() {
        LoadingDialog.dismissLoading(this)
    }

    override fun getLoginTask(): LoginTaskInterface{
        // A new QChkLoginTask is built on each call, with this activity registered as its
        // LoginInterface.
        return QChkLoginTask(this,this).setLoginInterface(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (presenter != null) {
            presenter!!.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        if (presenter != null) presenter!!.onDestroy()
        super.onDestroy()
    }
}
