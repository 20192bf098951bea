package com.valmeza.android.utils.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.base.BaseActivity;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.io.File;
import java.util.ArrayList;

import app.fileexplorer.adapter.CursorFileAdapter;
import app.fileexplorer.adapter.LibraryFileAdapter;
import app.filepicker.data.LibraryFileHelper;
import app.filepicker.ui.DirectoryListFragment;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;

/**
 * The files of a folder (extra PATH) or of a media collection (extra URI): a folder opens another
 * list, and an allowed file is picked and handed back to the document browser.
 */
public class LocalFileListActivity extends BaseActivity implements LibraryFileAdapter.Callback2 {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.fragment_directory_list);
        recyclerView = findViewById(IdRes.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showFiles();
    }

    private void showFiles() {
        // A URI extra takes precedence over PATH.
        Uri uri = getIntent().getParcelableExtra("URI");
        if (uri != null) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            recyclerView.setAdapter(new CursorFileAdapter(this, uri, projection, MediaStore.MediaColumns.DATA, this));
            return;
        }
        ArrayList<LibraryFileModel> files = new ArrayList<>();
        // listFiles gives null for a path that is not a readable folder, and the list then stays
        // empty.
        File[] children = new File(getIntent().getStringExtra("PATH")).listFiles();
        if (children != null) {
            for (File child : children) {
                files.add(new LibraryFileModel(child.getAbsolutePath()));
            }
        }
        recyclerView.setAdapter(new LibraryFileAdapter(files, this));
    }

    @Override
    public void onFileClick(LibraryFileModel item) {
        if (item.isDirectory()) {
            // A nested list's OK result is passed up and closes this one too, so one pick closes
            // the whole chain.
            startActivityForResult(new Intent(this, LocalFileListActivity.class).putExtra("PATH", item.getFileAbsPath()), 111);
            return;
        }
        // Rows of a media collection get the same type and size check as folder rows.
        if (!LibraryFileAdapter.isPickable(this, item)) {
            return;
        }
        // The pick is recorded in the shared helper, not in the result intent.
        LibraryFileHelper.getInstance().toggleSelected(item.getFileAbsPath());
        DirectoryListFragment.finishWithResult(this, RESULT_OK);
    }

    @Override
    public void onCompressFinished() {
        // The list is rebuilt from its source once compression ends.
        showFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child list leaves this one open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
