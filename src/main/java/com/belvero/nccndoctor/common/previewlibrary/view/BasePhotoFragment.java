/*
 * Shows one IThumbViewInfo full screen and can close the host activity on a tap or a vertical
 * drag. getInstance packs the item and two flags into the fragment's arguments. onViewCreated
 * reads them back, installs touch handling on the image, then hands the URL to the loader
 * registered in ZoomMediaLoader, picking the GIF path by suffix. Results come back through
 * mySimpleTarget, and onStop tells the same loader to stop work for this fragment.
 */
package com.belvero.nccndoctor.common.previewlibrary.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.previewlibrary.ZoomMediaLoader;
import com.belvero.nccndoctor.common.previewlibrary.entity.IThumbViewInfo;
import com.belvero.nccndoctor.common.previewlibrary.loader.IZoomMediaLoader;
import com.belvero.nccndoctor.common.previewlibrary.loader.MySimpleTarget;

/**
 * 预览页的一张图：布局里 id 为 img 的 ImageView 显示 getUrl() 的图片。
 * 开启 singleFling 时单击关闭预览，开启 drag 时上下拖动超过1/4高度关闭预览。
 * 子类可以换布局（需含 img）并在 onViewCreated 里加自己的内容。
 */
public class BasePhotoFragment extends Fragment {

    private static final String KEY_ITEM = "key_item";
    private static final String KEY_SINGLE_FLING = "key_single_fling";
    private static final String KEY_DRAG = "key_drag";

    protected ImageView imageView;
    protected MySimpleTarget mySimpleTarget;
    private IThumbViewInfo beanViewInfo;

    /**
     * Instantiates fragmentClass through its public no-argument constructor. If that throws, a
     * plain BasePhotoFragment is used instead, so the result is not always of the requested class.
     */
    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass,
                                                IThumbViewInfo item, boolean singleFling, boolean drag) {
        BasePhotoFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            fragment = new BasePhotoFragment();
        }
        Bundle args = new Bundle();
        args.putParcelable(KEY_ITEM, item);
        args.putBoolean(KEY_SINGLE_FLING, singleFling);
        args.putBoolean(KEY_DRAG, drag);
        fragment.setArguments(args);
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        return beanViewInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Default layout built in code: a full-size ImageView with id R.id.img inside a
        // FrameLayout. An overriding layout must keep that id for findViewById.
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView image = new ImageView(inflater.getContext());
        image.setId(R.id.img);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the item is null and both flags read false.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        beanViewInfo = args.getParcelable(KEY_ITEM);
        view.setBackgroundColor(Color.BLACK);
        imageView = view.findViewById(R.id.img);
        // Assigned before the null check below, so it exists whenever the view does. On failure it
        // shows the error drawable only when one is given.
        mySimpleTarget = new MySimpleTarget() {
            @Override
            public void onResourceReady() {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null && imageView != null) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        };
        // A layout lacking R.id.img stops here, with no touch handling and no loading.
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setTouch(args.getBoolean(KEY_SINGLE_FLING), args.getBoolean(KEY_DRAG));
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        // Nothing loads when no loader was registered, or when the item or its URL is missing.
        if (loader != null && beanViewInfo != null && beanViewInfo.getUrl() != null) {
            String url = beanViewInfo.getUrl();
            // The check ignores case: ".../a.GIF" goes to displayGifImage and ".../a.png" to
            // displayImage.
            if (url.toLowerCase().endsWith(".gif")) {
                loader.displayGifImage(this, url, imageView, mySimpleTarget);
            } else {
                loader.displayImage(this, url, imageView, mySimpleTarget);
            }
        }
    }

    /**
     * Tells a tap from a drag by the system touch slop. Only after movement exceeds the slop does
     * the image follow the finger, and only when drag is on.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouch(final boolean singleFling, final boolean drag) {
        final int slop = ViewConfiguration.get(requireContext()).getScaledTouchSlop();
        imageView.setOnTouchListener(new View.OnTouchListener() {
            private float mDownY;
            private boolean mMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen Y is used because the view itself moves during a drag, which
                        // would shift any view-relative coordinate.
                        mDownY = event.getRawY();
                        mMoved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - mDownY;
                        // Once set, mMoved stays true for the rest of the gesture even if the
                        // finger comes back near the start.
                        if (Math.abs(dy) > slop) {
                            mMoved = true;
                        }
                        if (drag && mMoved) {
                            v.setTranslationY(dy);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A tap closes the page only with singleFling. A moved gesture closes it
                        // only with drag and a displacement over a quarter of the height: at
                        // height 800, |translationY| must exceed 200, and 150 springs back.
                        if (!mMoved ? singleFling : drag && Math.abs(v.getTranslationY()) > v.getHeight() / 4f) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            v.animate().translationY(0);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture never closes the page.
                        v.animate().translationY(0);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.onStop(this);
        }
    }
}
