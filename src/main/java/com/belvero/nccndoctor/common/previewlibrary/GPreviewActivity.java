/*
 * Full-screen pager activity for previewing images passed in a parcelable list extra. onCreate
 * reads the options written by GPreviewBuilder, builds the layout in code and wires a ViewPager in
 * which each page is a BasePhotoFragment, or the subclass that was passed in. A dot row or a
 * number label at the bottom follows the selected page. The list, indicator type and indicator
 * views are the state shared by those steps.
 */
package com.belvero.nccndoctor.common.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvero.nccndoctor.common.previewlibrary.entity.IThumbViewInfo;
import com.belvero.nccndoctor.common.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

/**
 * 全屏图片预览：左右滑动切换，底部圆点或数字指示当前第几张
 */
public class GPreviewActivity extends FragmentActivity {

    private ArrayList<IThumbViewInfo> mList;
    private GPreviewBuilder.IndicatorType mType;
    private TextView mNumberView;
    private LinearLayout mDotsView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        // A missing or empty list closes the activity at once, since there is nothing to page
        // through.
        if (mList == null || mList.isEmpty()) {
            finish();
            return;
        }
        Class<? extends BasePhotoFragment> fragmentClass =
                (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra(GPreviewBuilder.KEY_FRAGMENT);
        // Falls back to BasePhotoFragment when no fragment class was supplied.
        final Class<? extends BasePhotoFragment> photoClass = fragmentClass == null ? BasePhotoFragment.class : fragmentClass;
        final boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        final boolean drag = getIntent().getBooleanExtra(GPreviewBuilder.KEY_DRAG, false);
        mType = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        // Clamps the start index into range. With 3 images, 7 becomes 2 and -1 becomes 0.
        int index = Math.max(0, Math.min(mList.size() - 1, getIntent().getIntExtra(GPreviewBuilder.KEY_INDEX, 0)));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // The pager needs a view id so that the fragment manager can attach page fragments to it.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator is added for more than one image, or for a single image when the
        // single-show extra is true.
        if (mList.size() > 1 || getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_SHOW, false)) {
            addIndicator(root);
        }
        setContentView(root);

        // Only the visible page's fragment is resumed, and pages off screen are saved as state
        // instead of kept.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(photoClass, mList.get(position), singleFling, drag);
            }

            @Override
            public int getCount() {
                return mList.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // Jumping without animation to a page that is already current fires no selection event.
        pager.setCurrentItem(index, false);
        // Called explicitly so that the indicator is right on first show, even when index is 0 and
        // no page change fires.
        updateIndicator(index);
    }

    private void addIndicator(FrameLayout root) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(30);
        // Any type other than Number, including a missing extra, produces the dot row.
        if (mType == GPreviewBuilder.IndicatorType.Number) {
            mNumberView = new TextView(this);
            mNumberView.setTextColor(Color.WHITE);
            mNumberView.setTextSize(16);
            root.addView(mNumberView, params);
        } else {
            mDotsView = new LinearLayout(this);
            // One 7dp dot per image, each with 4dp on either side.
            for (int i = 0; i < mList.size(); i++) {
                View dot = new View(this);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(7), dp(7));
                dotParams.leftMargin = dotParams.rightMargin = dp(4);
                mDotsView.addView(dot, dotParams);
            }
            root.addView(mDotsView, params);
        }
    }

    /**
     * The number label shows a 1-based position, so position 1 of 5 reads "2/5".
     */
    private void updateIndicator(int position) {
        if (mNumberView != null) {
            mNumberView.setText((position + 1) + "/" + mList.size());
        }
        if (mDotsView != null) {
            for (int i = 0; i < mDotsView.getChildCount(); i++) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                // A fresh oval is set on each dot for every update: the selected dot is opaque
                // white and the others translucent white.
                dot.setColor(i == position ? Color.WHITE : 0x66FFFFFF);
                mDotsView.getChildAt(i).setBackground(dot);
            }
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels by screen density, so 7dp at density 3.0 gives 21 pixels.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When a media loader is registered, it is asked to free cached images once the preview
        // closes.
        if (ZoomMediaLoader.getInstance().getLoader() != null) {
            ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        }
    }
}
