package com.valmeza.android.utils.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.base.BaseActivity;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.imagepicker.model.LocalMediaFolder;
import com.valmeza.android.utils.threading.LoaderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.attachments.files.FileManager;
import app.picker.adapter.FolderAdapter;
import app.picker.adapter.MediaAdapter;
import app.res.drawable.StringRes;
import app.ui.loader.ImageCompressionLoader;

/**
 * Picks pictures from the device's folders or the camera. Picked pictures are copied into the
 * attachments folder, compressed, and handed back as the paths in "outputList".
 */
public class ImageSelectorActivity extends BaseActivity implements MediaAdapter.MediaSelectionListener, FolderAdapter.FolderClickListener {

    /**
     * Request codes matched in onActivityResult.
     */
    private static final int PREVIEW = 1;
    private static final int CAMERA = 2;

    private MediaAdapter mediaAdapter;
    private List<LocalMedia> media = new ArrayList<>();
    private List<LocalMedia> selection = new ArrayList<>();
    private File photo;

    public static Intent newIntent(Activity activity, int maxSelect, int mode, boolean showCamera, boolean enablePreview,
                                   boolean enableCrop, boolean enableEdit, boolean compress, boolean showCheckBox,
                                   boolean isSingle, String title) {
        return new Intent(activity, ImageSelectorActivity.class)
                .putExtra("maxSelect", maxSelect).putExtra("mode", mode).putExtra("showCamera", showCamera)
                .putExtra("enablePreview", enablePreview).putExtra("showCheckBox", showCheckBox)
                .putExtra("isSingle", isSingle).putExtra("title", title)
                .putExtra("enableCrop", enableCrop).putExtra("enableEdit", enableEdit).putExtra("compress", compress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        Intent intent = getIntent();
        // Defaults: at most 9 pictures, mode 1, no camera tile, checkboxes shown, multiple
        // selection.
        mediaAdapter = new MediaAdapter(this, intent.getIntExtra("maxSelect", 9), intent.getIntExtra("mode", 1),
                intent.getBooleanExtra("showCamera", false), intent.getBooleanExtra("showCheckBox", true), intent.getBooleanExtra("isSingle", false));
        mediaAdapter.setSelectionListener(this);
        FolderAdapter folderAdapter = new FolderAdapter(this);
        folderAdapter.setListener(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView folders = new RecyclerView(this);
        folders.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        folders.setAdapter(folderAdapter);
        layout.addView(folders);
        RecyclerView pictures = new RecyclerView(this);
        pictures.setLayoutManager(new GridLayoutManager(this, 3));
        pictures.setAdapter(mediaAdapter);
        layout.addView(pictures, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        // Done hands back the selection the adapter last reported; with none it just closes.
        done.setOnClickListener(v -> finishWith(selection));
        layout.addView(done);
        setContentView(layout);

        // loadFolders fills media as it goes, so it must run before setMedia, and the grid opens
        // on every picture from all folders.
        folderAdapter.setFolders(loadFolders());
        mediaAdapter.setMedia(media);
    }

    /** The device's pictures, newest first, and the folders they are in. */
    private List<LocalMediaFolder> loadFolders() {
        // Insertion order keeps folders in the order of their newest picture.
        Map<String, LocalMediaFolder> folders = new LinkedHashMap<>();
        // Only the file path column, newest added first, so each folder's first image is its
        // newest. The cursor is closed on exit; a null cursor gives no folders.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia picture = new LocalMedia(cursor.getString(0));
                media.add(picture);
                File parent = new File(picture.getPath()).getParentFile();
                LocalMediaFolder folder = folders.get(parent.getPath());
                if (folder == null) {
                    folder = new LocalMediaFolder();
                    folder.setName(parent.getName());
                    folder.setPath(parent.getPath());
                    folder.setFirstImagePath(picture.getPath());
                    folder.setImages(new ArrayList<>());
                    folders.put(parent.getPath(), folder);
                }
                folder.getImages().add(picture);
                folder.setImageNum(folder.getImages().size());
            }
        }
        return new ArrayList<>(folders.values());
    }

    @Override
    public void onFolderClick(String folderName, List<LocalMedia> images) {
        mediaAdapter.setMedia(images);
    }

    @Override
    public void onMediaClick(LocalMedia item, int position) {
        // With preview on, the tapped picture opens in the preview over the current grid; without
        // it, one tap returns that single picture.
        if (getIntent().getBooleanExtra("enablePreview", false)) {
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(item);
            startActivityForResult(ImagePreviewActivity.createIntent(this, mediaAdapter.getMedia(), picked,
                    getIntent().getIntExtra("maxSelect", 9), position, false, false)
                    .putExtra("isDisableEdit", !getIntent().getBooleanExtra("enableEdit", true)), PREVIEW);
        } else {
            List<LocalMedia> picked = new ArrayList<>();
            picked.add(item);
            finishWith(picked);
        }
    }

    @Override
    public void onSelectionChanged(List<LocalMedia> selection) {
        this.selection = selection;
    }

    @Override
    public void onCameraClick() {
        // The file exists before the camera starts so EXTRA_OUTPUT has a target, and the write
        // grant lets the camera app fill it through the Uri.
        photo = FileManager.INSTANCE.createPhotoFile(this);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileManager.INSTANCE.getFileUri(this, photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled preview or camera leaves the selector open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PREVIEW && data.getBooleanExtra("isDone", false)) {
            finishWith((List<LocalMedia>) data.getSerializableExtra("outputList"));
        } else if (requestCode == CAMERA && photo != null && photo.length() > 0) {
            List<LocalMedia> taken = new ArrayList<>();
            taken.add(new LocalMedia(photo.getPath()));
            finishWith(taken);
        }
    }

    /** An empty pick closes the selector without a result. */
    private void finishWith(List<LocalMedia> picked) {
        if (picked == null || picked.isEmpty()) {
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia item : picked) {
            paths.add(item.getPath());
        }
        // The caller gets the compressed copies' paths, not the originals. On error the selector
        // stays open so the user can try again.
        new ImageCompressionLoader(this, paths, new LoaderListener<ArrayList<String>>() {
            @Override
            public void onResult(ArrayList<String> attachments) {
                setResult(RESULT_OK, new Intent().putExtra("outputList", attachments));
                finish();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(ImageSelectorActivity.this, getString(StringRes.ART_ERROR), Toast.LENGTH_SHORT).show();
            }
        }).start();
    }
}
