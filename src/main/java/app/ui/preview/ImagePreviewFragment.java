/*
 * Shows one image file in a zoomable view, with the file's path passed in as a fragment argument.
 * newInstance stores the path under the "path" key that onCreateView reads back. Glide decodes the
 * file and hands the bitmap to the ImageView, after which the attacher is refreshed. A tap asks
 * the hosting ImagePreviewActivity to toggle its bars.
 */
package app.ui.preview;

import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.valmeza.android.utils.activities.ImagePreviewActivity;

import java.io.File;

public class ImagePreviewFragment extends Fragment {
    public static ImagePreviewFragment newInstance(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle item = new Bundle();
        item.putString("path", path);
        fragment.setArguments(item);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.rfxutils_fragment_image_preview, container, false);
        final ImageView imageView = view.findViewById(IdRes.preview_image);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        if (getArguments() != null && getArguments().containsKey("path")) {
            String path = getArguments().getString("path");
            if (!TextUtils.isEmpty(path)) {
                // The current time as signature gives each load a new cache key, and the memory
                // cache is skipped, so a file changed at the same path is decoded afresh instead
                // of shown stale.
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                        .skipMemoryCache(true);
                // The target asks Glide for a bitmap sized to fit 480 by 800 pixels.
                Glide.with(container.getContext()).asBitmap().load(new File(path)).apply(options).into(new SimpleTarget<Bitmap>(480, 800) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        // update makes the attacher recompute its zoom bounds for the new bitmap.
                        attacher.update();
                    }
                });
            }
        }
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The cast requires the fragment to be hosted by ImagePreviewActivity. getActivity
                // is null once the fragment is detached, hence the check.
                ImagePreviewActivity activity = (ImagePreviewActivity)getActivity();
                if (activity != null) activity.toggleBars();
            }
        });
        return view;
    }
}
