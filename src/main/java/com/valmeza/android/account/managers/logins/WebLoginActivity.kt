/*
 * A WebView fills the screen, and a settings button sits over its top-end corner. Every navigation
 * is checked for an authToken; when one appears, RflxKernelLoginTask runs with this activity as
 * its callback. onPostExecute then either reloads the page with a failure toast or returns the
 * response and closes. An alert passed in the intent is shown over the page.
 */
package com.valmeza.android.account.managers.logins

import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import app.resources.ConfigStrings
import app.ui.dialog.DialogHelper
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.utils.base.BaseActivity

/**
 * The kernel's sign-in page. The page hands the auth token back by opening a URL with an
 * authToken parameter; the licence check then runs, and its response goes back as VALIDATE_RESP.
 * Backing out asks the app to close (FINISH_APP); the settings action asks for the settings
 * (SETTING_VIEW_REQUEST). Fingerprint sign-in is offered when the registration server turned it on.
 */
class WebLoginActivity : BaseActivity(), RflxKernelLoginTaskCallBack,
        FingerprintAuthenticationDialogFragment.BioMetricCallBack {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val authToken = Uri.parse(url).getQueryParameter("authToken")
                if (TextUtils.isEmpty(authToken)) return false
                RflxKernelLoginTask(this@WebLoginActivity, authToken!!).execute()
                return true
            }
        }
        // addContentView adds the button to the same content frame as the WebView, so it sits on
        // top of the page.
        addContentView(Button(this).apply {
            text = ResourceHandler.getStringValue(ConfigStrings.SETTINGS)
            setOnClickListener { setResult(RflxLoginPresenterConstant.SETTING_VIEW_REQUEST); finish() }
        }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        loadSignInPage()
        // The alert shows only when the intent carries a non-empty ALERT_MESSAGE; ALERT_TITLE may
        // be absent.
        if (!TextUtils.isEmpty(intent.getStringExtra("ALERT_MESSAGE"))) {
            DialogHelper.show(this, intent.getStringExtra("ALERT_TITLE"), intent.getStringExtra("ALERT_MESSAGE"),
                    ResourceHandler.getStringValue(ConfigStrings.PROCEED), null, null, null, true)
        }
        // The getter returns a Java Boolean, so comparing with true also treats null as off.
        if (UrlUtils(this).showBioMetricLogin == true) {
            RflxFingerprintHandler(this).fPrintAuthentication(this)
        }
    }

    private fun loadSignInPage() {
        // getUrl ends the kernel URL with a slash, so the path joins on directly.
        webView.loadUrl(UrlUtils(this).getUrl(Urls.KERNEL) + "auth/mobile/login")
    }

    override fun getContext(): Context = this

    override fun onPreExecute() {}

    override fun onPostExecute(validateResp: ValidateResp?) {
        if (validateResp == null) {
            // The licence check refused the sign-in; the user stays on the sign-in page.
            Toast.makeText(this, ResourceHandler.getStringValue(ConfigStrings.LOGIN_FAIL), Toast.LENGTH_LONG).show()
            loadSignInPage()
            return
        }
        setResult(RESULT_OK, Intent().putExtra("VALIDATE_RESP", validateResp))
        finish()
    }

    override fun onBioMetricSuccess(cryptoObject: FingerprintManager.CryptoObject) {
        // Hands the kernel URL, the session's user id and the unlocked crypto object to the
        // fingerprint handler.
        RflxFingerprintHandler(this).encryptForIvAndEtext(UrlUtils(this).getUrl(Urls.KERNEL), RSPSession.getInstance().userId, cryptoObject)
    }

    override fun onBioMetricCancel() {}

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Backing out also reports RESULT_OK, so the caller tells it apart from a sign-in by the
        // FINISH_APP extra, not by the result code.
        setResult(RESULT_OK, Intent().putExtra("FINISH_APP", true))
        finish()
    }
}
