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

import photo.zoom.view.attach.ZoomAttacher;

import com.bumptech.glide.request.e;
import com.valmeza.android.utils.activities.ImagePreviewActivity;

import java.io.File;

/**
 * Shows one image file at zoomable scale; the file path arrives only through the arguments bundle
 * built by newInstance.
 */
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
        final ZoomAttacher attacher = new ZoomAttacher(imageView);
        // With no path argument or an empty path, nothing is loaded and the view stays blank, but
        // tapping still toggles the bars.
        if (getArguments() != null && getArguments().containsKey("path")) {
            String path = getArguments().getString("path");
            if (!TextUtils.isEmpty(path)) {
                // The signature is the current time, so each load gets a fresh cache key and a
                // file overwritten at the same path is reread rather than served from cache.
                e options = new e()
                        .a(new com.bumptech.glide.p.b_2(String.valueOf(System.currentTimeMillis())))
                        .a(true);
                // The target asks for a 480 by 800 bitmap instead of the full-size file.
                com.bumptech.glide.d.e(container.getContext()).c().a(new File(path)).a(options).a(new com.bumptech.glide.request.h.f<Bitmap>(480, 800) {
                    @Override
                    public void a(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.i.b_2<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        // The attacher has to recompute its zoom bounds after the bitmap changes,
                        // otherwise the old image size is kept.
                        attacher.update();
                    }
                });
            }
        }
        attacher.setOnTapListener(new ZoomAttacher.OnTapListener() {
            @Override
            public void onTap(View view, float x, float y) {
                // This cast assumes the fragment is hosted by ImagePreviewActivity; any other host
                // throws ClassCastException on tap.
                ImagePreviewActivity activity = (ImagePreviewActivity)getActivity();
                if (activity != null) activity.toggleBars();
            }
        });
        return view;
    }
}
