/*
 * Supplies a two-page pager of browse and recent pages, each a DirectoryListFragment built with a
 * different integer argument. Tab titles are read from string resources through the stored
 * context.
 */
package app.fileexplorer.adapter;

import app.res.drawable.StringRes;
import app.filepicker.ui.DirectoryListFragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; any other index gives null.
        return 2;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                // The arguments 2 and 4 are passed unchanged to DirectoryListFragment.newInstance.
                return DirectoryListFragment.newInstance(2);

            case 1:
                return DirectoryListFragment.newInstance(4);
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        switch (i) {
            case 0:
                return context.getString(StringRes.FILE_BROWSE);
            case 1:
                return context.getString(StringRes.FILE_RECENT);
        }

        return null;
    }
}
