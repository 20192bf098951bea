package com.valmeza.android.utils.network;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.res.drawable.DrawableId;
import app.mobile.core.common.text.StringFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.utils.style.ColorStyler;
import com.valmeza.android.utils.style.RSPColor;

import java.util.HashMap;

/**
 * Utility class for handling profile image URL construction and loading.
 * Profile images are loaded from server with session info.
 */
public class ProfileImageLoader {

    /**
     * Builds the profile image URL with session parameters for the current user.
     *
     * @param context Application context
     * @return The profile image URL string
     */
    public static String getProfileImageUrl(Context context) {
        // The parameter named sessionId receives the session's user ID and is sent as userId.
        String sessionId = RSPSession.getInstance().getUserId();
        return buildProfileImageUrl(context, sessionId);
    }

    /**
     * Builds the profile image URL for a specific user.
     *
     * @param context   Application context
     * @param sessionId The user ID to request the image for
     * @return The profile image URL string
     */
    public static String buildProfileImageUrl(Context context, String sessionId) {
        HashMap<String, String> params = new HashMap<>();
        // The auth token travels in the URL query string.
        params.put("authToken", RSPSession.getInstance().getAuthToken());
        params.put("userId", sessionId);
        params.put("domainId", RSPSession.getInstance().getDomainId());


        // The path is appended straight onto the Q_CHAT base URL, so that base has to end with a
        // slash. Parameter order comes from a HashMap and is not fixed.
        return new UrlUtils(context).getUrl(Urls.Q_CHAT) + "service/execute/getUserProfileImage?" + StringFormatter.INSTANCE.buildQueryString(params);
    }

    /**
     * Loads profile image into a Button, falling back to the tinted default icon on failure.
     *
     * @param context The context
     * @param button  The button to load image into
     * @param isCircle Set circle crop or rect crop
     */
    public static synchronized void loadProfileImage(Context context, Button button,boolean isCircle) {
        loadProfileImageWithTint(context, button,isCircle, true);
    }

    /**
     * Loads profile image into a Button with a configurable fallback on failure.
     *
     * @param context Application context
     * @param button The button to load image into
     * @param autoTint If true, apply the header color tint and default icon when loading fails
     * @param isCircle set circle or rect crop
     */
    public static synchronized void loadProfileImageWithTint(Context context, Button button,boolean isCircle, boolean autoTint) {
        String imageUrl = getProfileImageUrl(context);

        // The request is tied to the application context, so it can finish and change the button
        // after the screen that started it is gone.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .apply(isCircle? RequestOptions.circleCropTransform() :
                        RequestOptions.centerCropTransform())
                .apply(new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                )
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The tint is cleared first so that a tint set by an earlier failed load
                        // does not colour the photo.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            button.setBackgroundTintList(null);
                        } else {
                            ViewCompat.setBackgroundTintList(button, null);
                        }
                        button.setBackground(new BitmapDrawable(context.getResources(), resource));
                        // Any button text is cleared so that it does not draw over the image.
                        button.setText("");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // With autoTint false, a failed load leaves the button as it was.
                        if (autoTint) {
                            ViewCompat.setBackgroundTintList(button,
                                    ColorStateList.valueOf(ColorStyler.INSTANCE.getCachedColor(RSPColor.HEADER_COLOR)));
                            button.setBackground(context.getResources().getDrawable(DrawableId.ic_header_about));
                        }
                    }
                });
    }
}
