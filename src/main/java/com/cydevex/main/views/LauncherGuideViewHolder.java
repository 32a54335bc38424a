/*
 * Builds a three-page onboarding pager from local drawable ids, with indicator dots and no
 * looping, and reveals an enter button only on the last page. init finds the views, wires the
 * button and fills the banner. Each page is bound by LocalImageHolderView, and tapping enter hands
 * control to the ActionListener set through setActionListener.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.cydevex.main.R;

import java.util.ArrayList;

/**
 * 引导页
 */

public class LauncherGuideViewHolder extends AbsViewHolder implements View.OnClickListener {

    ConvenientBanner convenientBanner;
    Button mEnter;
    ActionListener mActionListener;
    /**
     * Drawable resource ids of the pages in display order; the page index checked in
     * onPageSelected refers to positions in this list.
     */
    private ArrayList<Integer> arrayList;

    public LauncherGuideViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_launcher_guide;
    }

    @Override
    public void init() {
        convenientBanner = (ConvenientBanner) findViewById(R.id.cb_banner);
        mEnter = (Button) findViewById(R.id.btn_enter);
        mEnter.setOnClickListener(this);
        initView();
    }

    private void initView() {
        arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.icon_guide_one);
        arrayList.add(R.mipmap.icon_guide_two);
        arrayList.add(R.mipmap.icon_guide_three);
        initGuidePage();
    }

    private void initGuidePage() {
        // The creator tells the banner which item layout to inflate and which holder binds each
        // entry of arrayList. Looping is off, so swiping stops at the last page, where the enter
        // button lives.
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_guide_page;
                    }
                }, arrayList)
                //设置指示器
                .setPageIndicator(new int[]{R.drawable.point_focused, R.drawable.point_unfocused})
                .setPointViewVisible(true)
                .setCanLoop(false)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Index 2 is the third and last of the three images, so the button appears
                        // only there and is hidden again on swiping back. Adding or removing a
                        // page means changing this index.
                        if (position == 2) {
                            mEnter.setVisibility(View.VISIBLE);
                        } else {
                            mEnter.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_enter) {
            // mActionListener has no default value, so setActionListener must be called before the
            // button can be tapped.
            mActionListener.onHideClick();

        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onHideClick();
    }

    /**
     * Binds one drawable id per page; FIT_XY stretches the image to fill the page regardless of
     * its aspect ratio.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView mImageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = itemView.findViewById(R.id.iv_guide_page);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer data) {
            mImageView.setImageResource(data);
        }
    }
}
