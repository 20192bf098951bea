/*
 * Connects a WebView to a progress bar and to a file picker that offers both the gallery and the
 * camera. When the page asks for a file, the chooser handler installed by setWebChromeClient
 * stores the WebView's callback, creates a photo file for a possible camera capture and launches a
 * chooser with request code 66. The pick comes back to the host activity's onActivityResult, which
 * can reach the stored callback through getmFilePathCallback and the capture path through
 * mImageFilePath. A new chooser request answers any still-stored callback with null before
 * replacing it.
 */
package com.valmeza.android.qcheck.utils;

import app.attachments.files.FileManager;
import app.logging.Logger;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.provider.MediaStore;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.File;

public class WebViewHelper {
    private ValueCallback<Uri[]> mFilePathCallback;
    public String mImageFilePath;

    /**
     * context must be an Activity, since the chooser is started through a cast to Activity.
     */
    private void showFilePicker(int requestCode, final Context context) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = FileManager.INSTANCE.createPhotoFile(context);
        // The path is recorded before launch so the result handler can find the file the camera
        // was told to write to.
        this.mImageFilePath = photoFile.getAbsolutePath();
        Uri photoUri = FileManager.INSTANCE.getFileUri(context, photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Older platforms do not pass the output URI grant automatically.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            cameraIntent.setClipData(ClipData.newRawUri("", photoUri));
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Openable content of any MIME type.
        galleryIntent.setType("*/*");
        Intent[] cameraIntentArr = {cameraIntent};
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Select Attachment");
        // The camera intent is listed beside the gallery apps as an extra initial choice.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntentArr);
        ((Activity) context).startActivityForResult(chooserIntent, requestCode);
    }

    public ValueCallback<Uri[]> getmFilePathCallback() {
        return this.mFilePathCallback;
    }

    /**
     * Enables WebView remote debugging, only in debuggable builds.
     */
    public void enableWebContentsDebugging(WebView mWebView) {
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void setWebChromeClient(final Context context, WebView mWebView, final ProgressBar loadProgressBar) {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    loadProgressBar.setProgress(progress);
                } else {
                    // The bar is hidden once loading reaches 100.
                    loadProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Logger.INSTANCE.logDebug("WebViewActivity", "");
                if (mFilePathCallback != null) {
                    // Answering null cancels the earlier request, so the page is not left waiting
                    // on it.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                showFilePicker(66, context);
                // Returning true tells WebView that this client will deliver the result through
                // the callback.
                return true;
            }
        });
    }

    public void setWebViewClient(WebView webView, WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    public void setmFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.mFilePathCallback = filePathCallback;
    }
}
