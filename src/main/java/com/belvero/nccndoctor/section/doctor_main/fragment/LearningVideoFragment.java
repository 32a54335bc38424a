/*
 * Extends the inherited video list so that, whenever scrolling stops, the first on-screen item
 * whose player container is fully visible starts playing. The scroll listener is added after the
 * superclass has set up mRecyclerView. For each child it reads the view holder from the view tag,
 * and the holder's position goes to the inherited startPlay.
 */
package com.belvero.nccndoctor.section.doctor_main.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.section.doctor_main.adapter.VideoRecyclerViewAdapter;

import xyz.doikki.videoplayer.util.L;

/**
 * 学习材料
 */
public class LearningVideoFragment extends RecyclerViewFragment {


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered after super.initView so mRecyclerView already exists; acting only on
        // SCROLL_STATE_IDLE picks a video once per scroll rather than during motion.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }

            /**
             * 自动播放第一个完全可见的视频
             */
            private void autoPlayVideo(RecyclerView recyclerView) {
                if (recyclerView == null) return;
                //需要注意的是，这里进行item的获取是RecyclerView当前显示在列表中的所有的item的数量
                int childCount = recyclerView.getChildCount();
                L.d("ChildCount:" + childCount);
                // Children come in on-screen order, so the first match wins and the break stops
                // the loop; if no container is fully visible, nothing is started.
                for (int i = 0; i < childCount; i++) {
                    //需要注意的是，这里是RecyclerView拿到当前正在显示的item
                    View itemView = recyclerView.getChildAt(i);
                    if (itemView == null) continue;
                    VideoRecyclerViewAdapter.VideoHolder viewHolder = (VideoRecyclerViewAdapter.VideoHolder) itemView.getTag();

                    Rect rect = new Rect();
                    //视频全部进入到itemview区域，rect.top = 0; rect.bottom = itemView的高度
                    viewHolder.mPlayerContainer.getLocalVisibleRect(rect);
                    int videoHeight = viewHolder.mPlayerContainer.getHeight();

                    // Fully visible means the local visible rect spans the container from top to
                    // bottom: a 300px container clipped by 40px at the top gives top 40, bottom
                    // 300, and is skipped.
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        startPlay(viewHolder.mPosition,false);
                        break;
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
