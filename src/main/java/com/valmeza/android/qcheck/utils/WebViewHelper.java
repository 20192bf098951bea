package com.valmeza.android.qcheck.utils;

import app.attachments.files.FileManager;
import app.logging.Logger;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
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
     * Opens a chooser that combines the document picker with a camera capture. The photo path is
     * stored first so the activity result can find the captured file.
     */
    private void showFilePicker(int requestCode, final Context context) {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        File photoFile = FileManager.INSTANCE.createPhotoFile(context);
        this.mImageFilePath = photoFile.getAbsolutePath();
        Uri photoUri = FileManager.INSTANCE.getFileUri(context, photoFile);
        cameraIntent.putExtra("output", photoUri);
        // Older platforms do not pass the output URI grant automatically. Flags 3 are read and
        // write URI permission.
        if (Build.VERSION.SDK_INT <= 21) {
            cameraIntent.setClipData(ClipData.newRawUri("", photoUri));
            cameraIntent.addFlags(3);
        }
        Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
        galleryIntent.addCategory("android.intent.category.OPENABLE");
        galleryIntent.setType("*/*");
        Intent[] cameraIntentArr = {cameraIntent};
        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", galleryIntent);
        chooserIntent.putExtra("android.intent.extra.TITLE", "Select Attachment");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", cameraIntentArr);
        ((Activity) context).startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Activities call this when the picker returns, to deliver the chosen URIs or null.
     */
    public ValueCallback<Uri[]> getmFilePathCallback() {
        return this.mFilePathCallback;
    }

    /**
     * Despite its name, this only enables WebView remote debugging, and only in debuggable builds.
     */
    public void setThirdPartyCookies(WebView mWebView) {
        if (Build.VERSION.SDK_INT >= 21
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
                    // 8 is View.GONE, so the bar is hidden once loading reaches 100.
                    loadProgressBar.setVisibility(8);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Logger.INSTANCE.logDebug("WebViewActivity", "");
                // WebView requires every callback to be answered. A pending one is cancelled with
                // null so it does not block later file chooser requests.
                if (WebViewHelper.this.mFilePathCallback != null) {
                    WebViewHelper.this.mFilePathCallback.onReceiveValue(null);
                }
                WebViewHelper.this.mFilePathCallback = filePathCallback;
                // Returning true tells WebView the app handles the chooser. Request code 66 must
                // match the caller's result handling.
                WebViewHelper.this.showFilePicker(66, context);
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
