// Stand-in for YImagePicker (com.ypx.imagepicker): not served by any registry; written from this
// app's calls: picking goes through Android's own picker (ACTION_GET_CONTENT).
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;

public class ImagePicker {
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Shows the images full screen, one per page, from position; a tap closes the preview,
     * which then hands the list to listener (if any).
     */
    public static void preview(Activity activity, IPickerPresenter presenter, ArrayList<ImageItem> items,
                               int position, OnImagePickCompleteListener listener) {
        // A plain Dialog with a paged RecyclerView takes the place of YImagePicker's own preview
        // activity; nothing in it removes an image, so the listener always gets back the very list
        // that was passed in.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView view = new ImageView(activity);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setOnClickListener(v -> dialog.dismiss());
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
                presenter.displayImage(holder.itemView, items.get(i), 0, true);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        pager.scrollToPosition(position);
        dialog.setContentView(pager);
        if (listener != null) {
            dialog.setOnDismissListener(d -> listener.onImagePickComplete(items));
        }
        dialog.show();
    }
}
