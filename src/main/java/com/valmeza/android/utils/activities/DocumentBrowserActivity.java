/*
 * Shows a tabbed file browser whose selection rules come from the launching intent. On Android M
 * and later, onCreate first requires read access to external storage; if the check does not pass,
 * loading waits for onRequestPermissionsResult, which loads on a grant and closes the screen on a
 * denial. loadDocuments configures the shared LibraryFileHelper from the intent extras, then
 * builds the toolbar and the view pager tabs. Both back and toolbar up simply finish the activity.
 */
package com.valmeza.android.utils.activities;

import app.res.drawable.ColorRes;
import app.res.drawable.DrawableId;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.common.android.lib.StringRes;
import app.fileexplorer.adapter.TabPagerAdapter;
import app.filepicker.data.LibraryFileHelper;
import app.fileexplorer.util.ActivityUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.utils.base.BaseActivity;

import java.util.ArrayList;

public class DocumentBrowserActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    private TextView toolbarTitle;

    private void initTabs() {
        viewPager = findViewById(IdRes.viewPager);
        tabLayout = findViewById(IdRes.tabLayout);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadDocuments() {
        Intent intent = getIntent();
        ArrayList<String> extensions = intent.getStringArrayListExtra("allowExtensionList");
        // -1 is used when the caller sends no size limit; the extension list is null when absent.
        long allowedFileSize = intent.getLongExtra("allowedFileSize", -1);
        // The helper is set up before initTabs creates the pager adapter, so it is configured by
        // the time the tabs exist.
        LibraryFileHelper.initialize(extensions, allowedFileSize);
        LibraryFileHelper.getInstance().setFileCompressEnabled(intent.getBooleanExtra("allowFileCompress", false));
        initToolbar();
        initTabs();
    }

    private void initToolbar() {
        Toolbar toolBar = findViewById(IdRes.toolBar);
        toolbarTitle = toolBar.findViewById(IdRes.toolbar_title);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setText(getString(StringRes.DOC_BROWSER));
        setSupportActionBar(toolBar);

        // Tablets get the ic_action_delete icon and phones the back arrow; either is tinted white,
        // and a missing drawable leaves the toolbar's default icon.
        Drawable navIcon = ContextCompat.getDrawable(this, ActivityUtils.isTablet(this) ? DrawableId.ic_action_delete : DrawableId.back_arrow);
        if (navIcon != null) {
            navIcon.setColorFilter(ContextCompat.getColor(this, ColorRes.white), PorterDuff.Mode.SRC_ATOP);
            toolBar.setNavigationIcon(navIcon);
        }
        // getSupportActionBar is non-null here only because setSupportActionBar ran above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_document);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!ActivityUtils.checkOrRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(StringRes.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                return;
            }
        loadDocuments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored here.
        if (requestCode == 52) {
            // An interrupted request delivers no results; treat it as denied
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(StringRes.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                // Closes without loading, since the browser cannot read storage.
                finish();
                return;
            }
            loadDocuments();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
