/*
 * Shows either the storage roots (mode 2) or the recently picked files (mode 4) in a RecyclerView.
 * The mode comes from the fragment arguments. Tapping a root opens LocalFileListActivity for a
 * result. When that activity reports -1, or a recent file is tapped, finishWithResult saves the
 * selected paths from the LibraryFileHelper singleton as recent files and finishes the host
 * activity with them. The lifecycle order matters: onAttach stores the context, onCreateView sets
 * the list and mode, and onActivityCreated fills the list.
 */
package app.filepicker.ui;

import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.fileexplorer.adapter.FileItemAdapter;
import app.fileexplorer.adapter.LibraryFileAdapter;
import app.filepicker.data.LibraryFileHelper;
import app.ui.util.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.activities.LocalFileListActivity;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.util.ArrayList;
import java.util.Iterator;

public class DirectoryListFragment extends Fragment {
    private LibraryFileAdapter adapter;
    private Context context;
    private int mode;
    private RecyclerView recyclerView;

    public DirectoryListFragment() {
    }

    /**
     * The context must be an Activity because of the casts. Selected paths are saved as recent,
     * then placed in the result under Constants.LARGE_SIZE only when the set is non-null and
     * non-empty; otherwise the intent carries no extra.
     */
    public static void finishWithResult(Context context, int resultCode) {
        LibraryFileHelper.getInstance().addRecentFiles(context, LibraryFileHelper.getInstance().selectedPaths);
        Intent intent = new Intent();
        if (!(LibraryFileHelper.getInstance().selectedPaths == null || LibraryFileHelper.getInstance().selectedPaths.isEmpty())) {
            intent.putStringArrayListExtra(Constants.LARGE_SIZE, new ArrayList<>(LibraryFileHelper.getInstance().selectedPaths));
        }
        ((Activity) context).setResult(resultCode, intent);
        ((Activity) context).finish();
    }

    /**
     * Storing the mode in the arguments lets it survive fragment recreation; onCreateView reads it
     * back.
     */
    public static DirectoryListFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(Constants.SMALL_SIZE, mode);
        DirectoryListFragment fragment = new DirectoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showStorageRoots() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.recyclerView.setAdapter(new FileItemAdapter(this.context, LibraryFileHelper.getStorageRoots(this.context), new FileItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(LibraryFileModel item) {
                Intent intent;
                // Collection-backed roots pass their content URI under "URI". Directories pass
                // their path under "PATH" with request code 111. Any other item only shows its
                // path in a toast and opens nothing.
                if (item.hasUri()) {
                    intent = new Intent(DirectoryListFragment.this.context, LocalFileListActivity.class);
                    intent.putExtra("URI", item.getFileUri());
                } else if (!item.isDirectory()) {
                    Toast.makeText(DirectoryListFragment.this.context, item.getFileAbsPath(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent = new Intent(DirectoryListFragment.this.context, LocalFileListActivity.class);
                    intent.putExtra("PATH", item.getFileAbsPath());
                }
                DirectoryListFragment.this.startActivityForResult(intent, 111);
            }
        }));
    }

    private void showRecentFiles() {
        // Copies the stored set into a list, so rows follow the set's iteration order. An empty
        // set leaves the list without an adapter.
        ArrayList<String> files = new ArrayList<>(LibraryFileHelper.getInstance().getRecentFiles(this.context));
        if (!files.isEmpty()) {
            ArrayList<LibraryFileModel> models = new ArrayList<>(0);
            Iterator it = files.iterator();
            while (it.hasNext()) {
                models.add(new LibraryFileModel((String) it.next()));
            }
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter = new LibraryFileAdapter(models, new LibraryFileAdapter.Callback2() {
                @Override
                public void onFileClick(LibraryFileModel item) {
                    // A tap toggles the path and finishes at once with -1. A path that was already
                    // selected is therefore returned deselected.
                    LibraryFileHelper.getInstance().toggleSelected(item.getFileAbsPath());
                    finishWithResult(DirectoryListFragment.this.context, -1);
                }

                @Override
                public void onCompressFinished() {

                }
            });
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so mode is set by now; modes other than 2 and
        // 4 show nothing.
        switch (this.mode) {
            case 2:
                showStorageRoots();
                return;
            case 4:
                showRecentFiles();
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result leaves the fragment open.
        if (-1 == resultCode) {
            finishWithResult(this.context, resultCode);
        }
    }

    @Override
    public void onAttach(Context context2) {
        super.onAttach(context2);
        this.context = context2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_directory_list, container, false);
        this.recyclerView = rootView.findViewById(IdRes.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Falls back to mode 2 (storage roots) when the argument is missing.
        this.mode = getArguments().getInt(Constants.SMALL_SIZE, 2);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
