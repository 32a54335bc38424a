/*
 * Shows a three-page swipe guide of bundled images using a ConvenientBanner, with page indicators
 * and looping turned off. The enter button appears only on the last page. Tapping it hands control
 * back to the owner through ActionListener.onHideClick. init wires the views and fills the page
 * list before the banner is configured, so setPages always receives the three resource ids.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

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
import com.belvero.nccndoctor.R;

import java.util.ArrayList;

public class LauncherGuideViewHolder extends AbsViewHolder implements View.OnClickListener {

    ConvenientBanner convenientBanner;
    Button mEnter;
    ActionListener mActionListener;
    /**
     * Mipmap resource ids, one per guide page, in display order; each is passed to
     * LocalImageHolderView.updateUI as that page's image.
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

    /**
     * The list is built before initGuidePage because setPages takes it as the page data; adding or
     * removing an image here changes the index of the last page, which onPageSelected hard-codes.
     */
    private void initView() {
        arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.icon_guide_one);
        arrayList.add(R.mipmap.icon_guide_two);
        arrayList.add(R.mipmap.icon_guide_three);
        initGuidePage();
    }

    /**
     * 设置本地资源的图片背景轮播器
     */
    private void initGuidePage() {
        // The creator tells the banner which item layout to inflate and which holder binds each
        // Integer page; the chained calls then add two indicator drawables (focused, unfocused),
        // show the dots, disable wrap-around and listen for page changes.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, arrayList).setPageIndicator(new int[]{R.drawable.point_focused, R.drawable.point_unfocused})
                .setPointViewVisible(true)//设置指示器是否可见
                .setCanLoop(false)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Index 2 is the third and last of the three pages; since looping is off,
                        // this is reached only by swiping to the end, and swiping back hides the
                        // button again.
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
        switch (v.getId()) {
            case R.id.btn_enter:
                // Relies on setActionListener having been called by the owner before the user can
                // reach the last page and tap enter.
                mActionListener.onHideClick();
                break;
        }
    }

    /**
     * 引导页广告
     **/
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView mImageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.iv_guide_page);
            // FIT_XY stretches each guide image to fill the page, ignoring its aspect ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Integer resId) {
            mImageView.setImageResource(resId);//本地资源
        }

    }

    public interface ActionListener {
        void onHideClick();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }
}
