/*
 * Swaps a RecyclerView's adapter for a placeholder adapter that inflates one layout a fixed number
 * of times, and swaps the real adapter back on hide. Builder collects the settings. show creates
 * the screen, installs the placeholder and optionally freezes layout. hide on the returned
 * SkeletonScreen unfreezes and restores the adapter given to adapter().
 */
package com.belvero.nccndoctor.common.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表加载前的骨架屏：用占位布局代替列表内容，数据到达后恢复真实的adapter
 * （闪光动画的参数只被接受，占位布局静态显示）
 */
public class Skeleton {

    public static Builder bind(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        /**
         * Defaults: ten placeholder rows, with layout frozen while shown.
         */
        private int mItemCount = 10;
        /**
         * Zero until load() is called. Inflating resource id 0 throws, so load must be set before
         * show.
         */
        private int mItemLayout;
        private boolean mFrozen = true;

        Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            mActualAdapter = adapter;
            return this;
        }

        /**
         * This and the angle, color and duration setters accept a value only for call chaining;
         * the value is ignored.
         */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public Builder color(int color) {
            return this;
        }

        public Builder frozen(boolean frozen) {
            mFrozen = frozen;
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder count(int count) {
            mItemCount = count;
            return this;
        }

        public Builder load(int itemLayout) {
            mItemLayout = itemLayout;
            return this;
        }

        public SkeletonScreen show() {
            // Layout and count are copied into the placeholder adapter now. The frozen flag and
            // the real adapter are read from the builder later, at show and hide time.
            SkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class RecyclerViewSkeletonScreen implements SkeletonScreen {
        private final Builder mBuilder;
        private final PlaceholderAdapter mPlaceholderAdapter;

        RecyclerViewSkeletonScreen(Builder builder) {
            mBuilder = builder;
            mPlaceholderAdapter = new PlaceholderAdapter(builder.mItemLayout, builder.mItemCount);
        }

        @Override
        public void show() {
            mBuilder.mRecyclerView.setAdapter(mPlaceholderAdapter);
            mBuilder.mRecyclerView.setLayoutFrozen(mBuilder.mFrozen);
        }

        @Override
        public void hide() {
            // Unfrozen before the adapter swap so the list can lay out the real items. If
            // adapter() was never called, the list is left with no adapter.
            mBuilder.mRecyclerView.setLayoutFrozen(false);
            mBuilder.mRecyclerView.setAdapter(mBuilder.mActualAdapter);
        }
    }

    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int mLayout;
        private final int mCount;

        PlaceholderAdapter(int layout, int count) {
            mLayout = layout;
            mCount = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
            // Empty anonymous subclass, needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Placeholders show the layout exactly as inflated; nothing is bound.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }
}
