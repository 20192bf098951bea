package com.valmeza.android.utils.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the image preview. A zoomed page can hand it pointer events it cannot follow;
 * those are dropped instead of ending the screen.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // ViewPager can throw IllegalArgumentException for a pointer it lost track of. Returning
        // false leaves that gesture with the page.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
