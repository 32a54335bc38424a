// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): not served by a registry;
// written from this app's calls. Pages swiped sideways one at a time (RecyclerView + PagerSnapHelper),
// with a row of indicator dots at the bottom; with loop on, the last page is followed by the first.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private static final int LOOP_ROUNDS = 1000;
    private final RecyclerView mPager;
    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final LinearLayout mDots;
    private final float mDensity;
    private List<T> mData = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private int[] mIndicatorIds;
    private boolean mCanLoop = true;
    private int mCurrent;
    private OnPageChangeListener mListener;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPager = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mPager.setLayoutManager(mLayoutManager);
        mPager.setAdapter(new PageAdapter());
        mSnapHelper.attachToRecyclerView(mPager);
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mListener != null) {
                    mListener.onScrollStateChanged(recyclerView, newState);
                }
                View page = mSnapHelper.findSnapView(mLayoutManager);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page != null && !mData.isEmpty()) {
                    int index = mLayoutManager.getPosition(page) % mData.size();
                    if (index != mCurrent) {
                        mCurrent = index;
                        updateDots();
                        if (mListener != null) {
                            mListener.onPageSelected(index);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mListener != null) {
                    mListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = (int) (10 * mDensity);
        addView(mDots, dotsParams);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        mCreator = creator;
        mData = data;
        showFirstPage();
        return this;
    }

    /** ids[0]: the dot of the current page, ids[1]: the other dots. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        mDots.removeAllViews();
        int margin = (int) (4 * mDensity);
        for (int i = 0; i < mData.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mDots.addView(new ImageView(getContext()), params);
        }
        updateDots();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mDots.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        showFirstPage();
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
        return this;
    }

    private boolean looping() {
        return mCanLoop && mData.size() > 1;
    }

    private void showFirstPage() {
        mPager.getAdapter().notifyDataSetChanged();
        mLayoutManager.scrollToPosition(looping() ? mData.size() * (LOOP_ROUNDS / 2) : 0);
        mCurrent = 0;
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; mIndicatorIds != null && i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(mIndicatorIds[i == mCurrent ? 0 : 1]);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder<T>> {

        @Override
        @SuppressWarnings("unchecked")
        public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            page.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mCreator.createHolder(page);
        }

        @Override
        public void onBindViewHolder(Holder<T> holder, int position) {
            holder.updateUI(mData.get(position % mData.size()));
        }

        @Override
        public int getItemCount() {
            return looping() ? mData.size() * LOOP_ROUNDS : mData.size();
        }
    }
}
