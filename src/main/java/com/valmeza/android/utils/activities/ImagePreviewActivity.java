/*
 * Shows a swipeable full-screen preview of media items and lets the user pick a subset, up to a
 * limit, then returns the picked list to the caller. The caller passes both lists, the limit and
 * the start page as intent extras, which initData reads; setListeners then wires page changes, the
 * select checkbox and the buttons. Items are matched by path, and the checkbox, edit button and
 * done button follow selectList. The edit button launches ImageEditActivity with request code 69.
 * Its result replaces the item in both lists, which are then written back into the intent before
 * initData runs again to rebuild the pager.
 */
package com.valmeza.android.utils.activities;

import app.res.drawable.DrawableId;
import app.res.drawable.IdRes;
import app.res.drawable.LayoutRes;
import app.res.drawable.StringRes;
import app.ui.preview.ImagePreviewFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmeza.android.utils.base.BaseActivity;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.imagepicker.widget.PreviewViewPager;
import com.valmeza.android.utils.style.ColorStyler;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.views.RSPImageButton;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "FieldMayBeFinal", "unchecked"})
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    // Items the adapter shows, one page each, in this order.
    private List<LocalMedia> previewList = new ArrayList<>();
    // Items picked so far, in the order they were picked; the order is independent of previewList.
    private List<LocalMedia> selectList = new ArrayList<>();
    private LinearLayout barLayout;
    private RelativeLayout selectBarLayout;
    private Toolbar toolbar;
    private RSPImageButton doneButton;
    private CheckBox selectCheckBox;
    // Page index to open on, taken from the intent.
    private int position;
    private PreviewViewPager viewPager;
    // True at start; flipped on each toggleBars call.
    private boolean barsVisible = true;
    // Upper bound on selectList's size, enforced only when the checkbox is ticked.
    private int maxSelectNum;
    private RSPImageButton editButton;
    private boolean disableEdit = false;

    // Both lists must be ArrayList instances, because they are cast to ArrayList to be stored as
    // Serializable extras; any other List type fails here with ClassCastException.
    public static Intent createIntent(Activity context, List<LocalMedia> previewList,
                                      List<LocalMedia> selectList, int maxSelectNum, int position,
                                      boolean isReview, boolean isFromCamera) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("previewList", (ArrayList<LocalMedia>) previewList);
        intent.putExtra("previewSelectList", (ArrayList<LocalMedia>) selectList);
        intent.putExtra("position", position);
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("isReview", isReview);
        intent.putExtra("isFromCamera", isFromCamera);
        return intent;
    }

    // Builds a preview of one path: the same single item fills both lists, so it starts selected
    // with done enabled, the limit is 1, and the review flag hides the checkbox.
    public static Intent createSinglePreviewIntent(Activity context, boolean disableEdit, String media) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        ArrayList<LocalMedia> previewList = new ArrayList<>(0);
        previewList.add(new LocalMedia(media));
        intent.putExtra("previewList", previewList);
        intent.putExtra("previewSelectList", previewList);
        intent.putExtra("isDisableEdit", disableEdit);
        intent.putExtra("position", 0);
        intent.putExtra("maxSelectNum", 1);
        intent.putExtra("isReview", true);
        intent.putExtra("isSinglePreview", true);
        return intent;
    }

    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing in the fullscreen flag hides the status bar and leaves the window's other flags
        // as they were.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // AND-ing with the complement clears only the fullscreen flag.
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attributes);
    }

    // outputList carries the selection whether or not the user confirmed, and isDone separates a
    // done tap (true) from back or navigation (false); the camera marker is added only when the
    // launch intent set isFromCamera.
    public void finishWithResult(boolean isDone) {
        Intent result = new Intent();
        result.putExtra("outputList", (ArrayList<LocalMedia>) selectList);
        result.putExtra("isDone", isDone);
        if (getIntent().getBooleanExtra("isFromCamera", false)) {
            result.putExtra("isDoneCamera", "isFromCamera");
        }
        setResult(RESULT_OK, result);
        finish();
    }

    // A linear scan that compares paths rather than object identity, so a new LocalMedia for the
    // same file counts as selected.
    public boolean isSelected(LocalMedia image) {
        for (LocalMedia media : selectList) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    // Runs in onCreate and again after an edit result. It reads everything from the intent, looks
    // the views up again and installs a fresh adapter, so the intent must hold the current lists;
    // the limit defaults to 9 and the page to 1.
    public void initData() {
        previewList = (List<LocalMedia>) getIntent().getSerializableExtra("previewList");
        selectList = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 9);
        position = getIntent().getIntExtra("position", 1);
        disableEdit = getIntent().getBooleanExtra("isDisableEdit", false);
        barLayout = findViewById(IdRes.bar_layout);
        selectBarLayout = findViewById(IdRes.select_bar_layout);
        toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        Drawable drawable = ContextCompat.getDrawable(this, DrawableId.ic_action_delete);
        if (drawable != null) {
            drawable.setColorFilter(ColorStyler.INSTANCE.getCachedColor(RSPColor.HEADER_COLOR), PorterDuff.Mode.SRC_IN);
        }
        toolbar.setNavigationIcon(drawable);
        // setListeners replaces this listener, but a rerun from onActivityResult sets it back to
        // this. This activity's onClick sends the navigation click to onBackPressed, so both paths
        // finish with false.
        toolbar.setNavigationOnClickListener(this);
        doneButton = findViewById(IdRes.done_text);
        editButton = findViewById(IdRes.editImage);
        editButton.setVisibility(disableEdit ? View.GONE : View.VISIBLE);
        getIntent().getBooleanExtra("isSinglePreview", false);
        // Needs selectList read first, because the done button's state comes from its size.
        updateDoneButton();
        selectCheckBox = findViewById(IdRes.checkbox_select);
        // Needs selectCheckBox and editButton found first; position must be a valid index into
        // previewList, or get throws.
        updateSelection(position);
        if (getIntent().getBooleanExtra("isReview", false)) {
            // INVISIBLE hides the checkbox but keeps its space in the bar, unlike GONE.
            selectCheckBox.setVisibility(View.INVISIBLE);
        }

        viewPager = findViewById(IdRes.preview_pager);
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        // Must follow setAdapter, since the page count comes from the adapter.
        viewPager.setCurrentItem(position);
    }

    // Editing is allowed only for an item that is currently selected.
    public void updateSelection(int position) {
        boolean isContainsInSelection = isSelected(previewList.get(position));
        selectCheckBox.setChecked(isContainsInSelection);
        editButton.setEnabled(isContainsInSelection);
    }

    public void updateDoneButton() {
        // Done is enabled once at least one item is picked.
        boolean isDone = selectList.size() != 0;
        doneButton.setEnabled(isDone);
    }

    public void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title counts pages from 1, e.g. the third of five pages reads 3/5.
                toolbar.setTitle((position + 1) + "/" + previewList.size());
                updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when its click listener runs, so isChecked is
                // the new state.
                boolean isChecked = selectCheckBox.isChecked();
                // Example: with a limit of 3 and 3 picked, ticking a fourth shows the toast and
                // undoes the tick; unticking is never blocked.
                if (selectList.size() >= maxSelectNum && isChecked) {
                    Toast.makeText(ImagePreviewActivity.this, getString(StringRes.MAX_ATTACH_MSG), Toast.LENGTH_SHORT).show();
                    selectCheckBox.setChecked(false);
                    return;
                }
                LocalMedia image = previewList.get(viewPager.getCurrentItem());
                if (!isChecked) {
                    // Removes the first item with the same path; the break ends the loop right
                    // after the removal, before the iterator moves on over the changed list.
                    for (LocalMedia media : selectList) {
                        if (media.getPath().equals(image.getPath())) {
                            selectList.remove(media);
                            break;
                        }
                    }
                } else {
                    selectList.add(image);
                }
                editButton.setEnabled(isChecked);
                updateDoneButton();
            }
        });
        doneButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    // barsVisible holds the state before the toggle: when true, the bars are hidden and the window
    // goes fullscreen, and when false the reverse happens, then the flag flips.
    public void toggleBars() {
        barLayout.setVisibility(barsVisible ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(barsVisible ? View.GONE : View.VISIBLE);
        selectBarLayout.setVisibility(barsVisible ? View.GONE : View.VISIBLE);
        if (barsVisible) {
            hideStatusBar();
        } else {
            showStatusBar();
        }
        barsVisible = !barsVisible;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69 is the request code onClick uses to launch the editor, so this handles the edited
        // image.
        if (requestCode == 69 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("IMAGE_EXTRA");
            // Defaults to -1 when no position comes back, and in that case the edited image is
            // added as a new selection.
            int changedPos = data.getIntExtra("IMAGE_POSITION_EXTRA", -1);
            LocalMedia media = new LocalMedia(imagePath);
            if (changedPos < 0) {
                selectList.add(media);
            } else {
                // Replace the edited item in both lists
                LocalMedia oldMedia = previewList.remove(changedPos);
                // Finding by object relies on LocalMedia.equals. The edited item takes the old
                // one's place in selectList, which is ordered apart from previewList.
                int selectedAt = selectList == null ? -1 : selectList.indexOf(oldMedia);
                if (selectedAt >= 0)
                    selectList.set(selectedAt, media);
                // Example: editing page 2 removes the old item at index 2 and inserts the new one
                // at 2, so the page count and order stay the same.
                previewList.add(changedPos, media);
            }
            // The updated lists and the page shown are written back into the intent because
            // initData reads from the intent and rebuilds the pager.
            getIntent().putExtra("position", viewPager.getCurrentItem());
            getIntent().putExtra("previewList", (ArrayList<LocalMedia>) previewList);
            getIntent().putExtra("previewSelectList", (ArrayList<LocalMedia>) selectList);
            initData();
        }
    }

    @Override
    @Nullable
    public void onBackPressed() {
        // The result is set inside finishWithResult before the activity closes.
        finishWithResult(false);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.editImage) {
            int currentPosition = viewPager.getCurrentItem();
            // The current page index goes to the editor as its position, and the editor echoes it
            // back so onActivityResult knows which item to replace.
            ImageEditActivity.start(this, previewList.get(currentPosition), currentPosition, 69);
        } else if (id == IdRes.done_text) {
            finishWithResult(true);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.rfxutils_activity_image_preview);
        initData();
        setListeners();
    }

    // Builds one fragment per previewList item on demand, passing only the item's path.
    public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return previewList.size();
        }

        @Override
        public Fragment getItem(int position) {
            LocalMedia media = previewList.get(position);
            return ImagePreviewFragment.newInstance(media.getPath());
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as gone when the
            // data changes, so fragments are rebuilt and no page keeps showing an old path.
            return POSITION_NONE;
        }
    }
}
