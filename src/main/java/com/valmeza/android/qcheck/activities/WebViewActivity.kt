package com.valmeza.android.qcheck.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.attachments.open.AttachmentOpener
import app.more.MoreFragment
import app.rsp.strings.RspStringsLoader
import com.google.android.material.tabs.TabLayout
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.qcheck.R
import com.valmeza.android.qcheck.application.QChkContext
import com.valmeza.android.qcheck.services.LocationService
import com.valmeza.android.qcheck.taskworker.MobileAttribute
import com.valmeza.android.qcheck.utils.QCheckUtils
import com.valmeza.android.qcheck.utils.WebViewHelper
import com.valmeza.android.utils.models.BundleHolder
import com.valmeza.android.utils.network.SslErrorDialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The landing screen: the QCheck web app at the URL the sign-in task found, under the app's
 * toolbar and drawer, with a More tab for the app switcher. It signs the web view in with the
 * app's cookies, lets the page pick files, take a photo or download a file, fetches the server's
 * UI strings, and, with geofencing on, logs out when the location service says so.
 */
class WebViewActivity : QChkBaseActivity(), SslErrorDialogHelper.SslDecisionListener {

    private val webViewHelper = WebViewHelper()
    /**
     * Held from the last SSL error until the dialog answers; a later error replaces it.
     */
    private var sslErrorHandler: SslErrorHandler? = null
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar), true)
        setTitle(getString(R.string.app_name))
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val url = intent.getStringExtra("URL") ?: ""
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        // The app's cookies go into the web view's store before loadUrl, so the first request for
        // the page already carries them.
        RSPCookieStore.getInstance(this).cookieStore?.getCookies()?.forEach { cookieManager.setCookie(url, it.toString()) }
        webViewHelper.enableWebContentsDebugging(webView)
        webViewHelper.setWebChromeClient(this, webView, findViewById<ProgressBar>(R.id.loadProgress))
        webViewHelper.setWebViewClient(webView, object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                sslErrorHandler = handler
                // The load waits on the handler until onPositiveAction or onNegativeAction calls
                // proceed or cancel.
                SslErrorDialogHelper.getInstance(this@WebViewActivity).showSslErrorDialog(error, this@WebViewActivity)
            }
        })
        // A file the page offers is fetched and opened as an attachment.
        webView.setDownloadListener { link, _, disposition, mimeType, _ ->
            AttachmentOpener.openWithName(this, link, URLUtil.guessFileName(link, disposition, mimeType), "")
        }
        webView.loadUrl(url)
        addTabs()
        // Runs on its own thread so onCreate does not wait for the strings.
        Thread { RspStringsLoader().loadStrings(applicationContext) }.start()
        // With geofencing on, the service's reports arrive in onLocationEvent.
        if (MobileAttribute.getInstance().isGeoFenceEnable) {
            startService(Intent(this, LocationService::class.java))
        }
    }

    /** The checklists and the More tab, which holds the app switcher. */
    private fun addTabs() {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.addTab(tabs.newTab().setCustomView(QCheckUtils.getTabView(this, true, getString(R.string.CHECKLISTS), R.drawable.ic_localfile_icon)))
        tabs.addTab(tabs.newTab().setCustomView(QCheckUtils.getTabView(this, true, getString(R.string.MORE), R.drawable.ic_action_app_menu)))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 1 is the More tab, the second one added.
                val more = tab.position == 1
                webView.visibility = if (more) View.GONE else View.VISIBLE
                findViewById<View>(R.id.moreContainer).visibility = if (more) View.VISIBLE else View.GONE
                // The fragment is created once, on first showing; later selections only toggle the
                // container.
                if (more && supportFragmentManager.findFragmentById(R.id.moreContainer) == null) {
                    supportFragmentManager.beginTransaction().replace(R.id.moreContainer, MoreFragment.create(QChkContext.getInstance())).commit()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** Outside the fence, on a mocked location or with GPS off, the user is logged out. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: BundleHolder) {
        val bundle = event.bundle
        // BACK_IN_FENCE overrides isLogout. The service is stopped first so it sends no more
        // events during logout.
        if (bundle.getBoolean("isLogout") && !bundle.getBoolean("BACK_IN_FENCE")) {
            stopService(Intent(this, LocationService::class.java))
            // GPS_DISABLED is checked before MOCK_LOCATIONS, and anything else counts as outside
            // the fence.
            when {
                bundle.getBoolean("GPS_DISABLED") -> doLogout(getString(R.string.LS_DISABLE), getString(R.string.LS_NOT_AVAILABLE), false)
                bundle.getBoolean("MOCK_LOCATIONS") -> doLogout(null, getString(R.string.MOCK_LOCATION_ON), false)
                else -> doLogout(null, getString(R.string.NOT_IN_FENCE), false)
            }
        }
    }

    /** The file the page asked for: the picked one, or the photo just taken. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left alone.
        if (requestCode != 66) return
        // Cancel gives null; a returned Uri wins over the camera file; with neither, the photo
        // path webViewHelper holds is used, or null if there is none.
        val picked: Array<Uri>? = when {
            resultCode != Activity.RESULT_OK -> null
            data?.data != null -> arrayOf(data.data!!)
            else -> webViewHelper.mImageFilePath?.let { arrayOf(Uri.fromFile(File(it))) }
        }
        // The chooser callback must get a value once, even null, before the page can open another
        // chooser, so it is answered and then cleared.
        webViewHelper.getmFilePathCallback()?.onReceiveValue(picked)
        webViewHelper.setmFilePathCallback(null)
    }

    override fun onPositiveAction() {
        sslErrorHandler?.proceed()
    }

    override fun onNegativeAction() {
        sslErrorHandler?.cancel()
    }

    /** On the More tab Back returns to the checklists, so the tab keeps its switcher. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        // Back goes from More to the checklists, then through web history, and only then leaves
        // the screen.
        if (tabs.selectedTabPosition == 1) tabs.getTabAt(0)!!.select()
        else if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
