/*
 * Shows the user's profile image at a square size set by the shorter screen side and lets the user
 * replace it. The edit button opens ImageSelectorActivity with request code 66. The file paths
 * that come back become AttachmentModels, and the first one is uploaded as multipart data with the
 * session's domain and user ids. An "OK" reply reloads the image, sets RESULT_OK and sends a local
 * "PROFILE_IMAGE_UPDATED_EVENT" broadcast. The companion's isIdle flag outlives the activity, so
 * reopening the screen during an upload shows the progress bar instead of the edit button. Every
 * way an upload ends sets it back to true.
 */
package com.valmeza.android.utils.activities

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.widget.Button
import android.widget.TextView
import app.res.drawable.ColorRes
import app.res.drawable.IdRes
import app.res.drawable.LayoutRes
import app.res.drawable.StringRes
import app.util.screen.ScreenUtils
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.urls.Urls
import com.valmeza.android.utils.base.BaseActivity
import com.valmeza.android.utils.models.AttachmentModel
import com.valmeza.android.utils.network.NetworkAdapter
import com.valmeza.android.utils.network.NetworkCallback
import com.valmeza.android.utils.network.NetworkClient
import com.valmeza.android.utils.network.ProfileImageLoader
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ImageDisplayActivity : BaseActivity() {

    /**
     * Each getter calls findViewById on every access, so these work only after setContentView.
     * profile_image is a Button so that setHeight can size it.
     */
    private val profile_image get() = findViewById<Button>(IdRes.profile_image)
    private val edit_btn get() = findViewById<View>(IdRes.edit_btn)
    private val circular_progress_bar get() = findViewById<View>(IdRes.circular_progress_bar)
    private val image_title get() = findViewById<TextView>(IdRes.image_title)
    private val back_btn get() = findViewById<View>(IdRes.back_btn)

    companion object {
        // This is shared by every instance and is read only when an upload is sent. If it was
        // never assigned, reading it throws, and the catch in uploadImages restores the idle
        // controls.
        lateinit var networkHelper: NetworkAdapter
        private var isIdle = true

        fun setIdle(idle: Boolean) {
            isIdle = idle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_image_display)
        // Only the height is set, to the shorter screen side, for example 1080 on a 1080×1920
        // screen.
        profile_image.setHeight(getMinDimension())
        val intent: Intent? = intent
        val title: String? = intent?.extras?.getString("TITLE")
        setTitle(title)
        initToolbar()
        // This runs after initToolbar, which always shows the edit button, so the isIdle check
        // decides the final state of the edit button and spinner.
        if (isIdle) {
            edit_btn.visibility = View.VISIBLE
            circular_progress_bar.visibility = View.GONE
        } else {
            edit_btn.visibility = View.GONE
            circular_progress_bar.visibility = View.VISIBLE
        }
    }

    private fun initToolbar() {
        image_title.text = resources.getString(StringRes.PROFILE_IMAGE)
        ProfileImageLoader.loadProfileImage(this, profile_image, false)
        edit_btn.visibility = View.VISIBLE
        back_btn.setOnClickListener { view ->
            finish()
        }
        ViewCompat.setBackgroundTintList(
            back_btn,
            ColorStateList.valueOf(resources.getColor(ColorRes.HEADER_COLOR))
        )
        ViewCompat.setBackgroundTintList(
            edit_btn,
            ColorStateList.valueOf(resources.getColor(ColorRes.HEADER_COLOR))
        )
        edit_btn.setOnClickListener {
            // The request code 66 must match the branch in onActivityResult.
            startActivityForResult(
                ImageSelectorActivity.newIntent(
                    this@ImageDisplayActivity,
                    1,
                    2,
                    true,
                    true,
                    true,
                    true,
                    true,
                    false,
                    false,
                    ""
                ),
                66
            )
        }
    }

    fun getMinDimension(): Int {
        val width: Int = ScreenUtils.getScreenWidth(this)
        val height: Int = ScreenUtils.getScreenHeight(this)
        return if (width > height) height else width
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                66 -> {
                    try {
                        // With null data, the cast to a non-null list throws. The catch below then
                        // leaves the controls idle and starts no upload.
                        val filePaths: ArrayList<String> =
                            data?.getSerializableExtra("outputList") as ArrayList<String>
                        val attachments = ArrayList<AttachmentModel>(0)
                        // An empty list still leads to an upload call, with no file in it.
                        if (!filePaths.isNullOrEmpty()) {
                            for (currentFilePath in filePaths) {
                                val currentImageFile = File(currentFilePath)
                                val currentAttachmentModel = AttachmentModel()
                                currentAttachmentModel.fileKey = currentImageFile.absolutePath
                                currentAttachmentModel.name = currentImageFile.name
                                attachments.add(currentAttachmentModel)
                            }
                        }
                        // The controls switch to busy and isIdle becomes false before the request
                        // is sent, so a screen reopened during the upload shows the spinner.
                        edit_btn.visibility = View.GONE
                        circular_progress_bar.visibility = View.VISIBLE
                        isIdle = false
                        uploadImages(attachments)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun uploadImages(attachmentModels: ArrayList<AttachmentModel>?) {
        try {
            val attachments = HashMap<String, File>(0)
            if (attachmentModels != null && attachmentModels.isNotEmpty()) {
                // Only the first picked file is sent, keyed by its file name; any others are
                // dropped.
                val attachment: AttachmentModel = attachmentModels.get(0)
                attachments.put(attachment.name, File(attachment.fileKey))
            }
            val params = HashMap<String, String>()
            params["domainId"] = RSPSession.getInstance().domainId
            params["userId"] = RSPSession.getInstance().userId
            val url: String =
                UrlUtils(this).getUrl(Urls.MY_WORK) +
                        "service/users/uploadUserImage"
            val callback = object : NetworkCallback(this) {

                override fun handleSuccess(resp: String) {
                    super.handleSuccess(resp)
                    try {
                        val reply = JSONObject(resp)
                        val responseMsg = reply.getString("response")
                        // The status is compared without regard to case. Any status other than
                        // "OK" or "ER" shows no toast but still restores the controls below.
                        if ("OK".equals(reply.getString("status"), true)) {
                            Toast.makeText(
                                this@ImageDisplayActivity,
                                responseMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                            ProfileImageLoader.loadProfileImage(
                                this@ImageDisplayActivity,
                                this@ImageDisplayActivity.profile_image,
                                false
                            )
                            // The RESULT_OK result and the local broadcast tell the caller and any
                            // registered listeners that the image changed.
                            this@ImageDisplayActivity.setResult(Activity.RESULT_OK)
                            val intent =
                                Intent("PROFILE_IMAGE_UPDATED_EVENT")
                            LocalBroadcastManager.getInstance(this@ImageDisplayActivity)
                                .sendBroadcast(intent)

                        } else if ("ER".equals(reply.getString("status"), true)) {
                            Toast.makeText(
                                this@ImageDisplayActivity,
                                responseMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // This runs after either status, so the edit button returns whatever the
                        // server answered.
                        this@ImageDisplayActivity.circular_progress_bar.visibility =
                            View.GONE
                        this@ImageDisplayActivity.edit_btn.visibility = View.VISIBLE
                        setIdle(true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // A reply that cannot be read ends the upload like an error.
                        handleError("", false)
                    }
                }

                // The error text and the unauthenticated flag are not used. The only effect is
                // returning the controls to idle and setting isIdle back to true.
                override fun handleError(errorMsg: String, isUnAuthenticated: Boolean) {
                    this@ImageDisplayActivity.circular_progress_bar.visibility =
                        View.GONE
                    this@ImageDisplayActivity.edit_btn.visibility = View.VISIBLE
                    setIdle(true)
                }
            }
            // The request runs asynchronously, and the callback above restores the controls when
            // it finishes.
            NetworkClient
                .sendMultipartAsync(
                    this,
                    url,
                    Urls.Q_NOTE,
                    attachments,
                    params,
                    callback,
                    networkHelper
                )
        } catch (e: Exception) {
            // If anything fails while the request is being built, the controls are restored here
            // because no callback will run.
            e.printStackTrace()
            this@ImageDisplayActivity.circular_progress_bar.visibility =
                View.GONE
            this@ImageDisplayActivity.edit_btn.visibility = View.VISIBLE
            isIdle = true
        }
    }

}
