/*
 * Shows a launch advertisement image with a circular countdown, then slides it off to the right.
 * show loads the image once and starts the countdown. A Handler then advances the progress in 100
 * ms steps, and hide runs when the count reaches its maximum, when the skip button is tapped, or
 * when a WHAT_GET_CONFIG message arrives. When the slide-out ends, "close" is posted on the
 * LiveDataBus "message_ad" channel. The optional ActionHideListener is told on every hide call.
 * mAnimating keeps overlapping hide calls from restarting the exit animation.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.custom.CircleProgress;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.ScreenDimenUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.base.WebViewActivity;
import com.hyphenate.easeui.livedatas.LiveDataBus;

public class LauncherAdViewHolder extends AbsViewHolder implements View.OnClickListener {
    private ImageView img_ad;
    private CircleProgress mCircleProgress;
    private String mFilePath;
    private AnimatorSet mEnterAnimator;
    private ObjectAnimator mOutAnimator;
    private Handler mHandler;
    private static final int WHAT_GET_CONFIG = 0;
    private static final int WHAT_COUNT_DOWN = 1;
    private int mCurProgressVal;
    /**
     * Countdown length in milliseconds. With steps of 100, the ticks run 100, 200, … 3000, which
     * is 30 ticks, and reaching exactly 3000 triggers hide.
     */
    private int mMaxProgressVal = 3000;
    /**
     * True while the exit animation is running; hide checks it before starting the exit, and each
     * animation-end listener clears it.
     */
    private boolean mAnimating;
    /**
     * Guards loadData so the image is loaded at most once per holder.
     */
    private boolean mLoad;
    private boolean mShowed;
    ActionHideListener actionHideListener;

    public LauncherAdViewHolder(Context context, ViewGroup parentView, String filePath) {
        super(context, parentView);
        this.mFilePath = filePath;
    }

    @Override
    public void init() {
        int width = ScreenDimenUtil.getInstance().getScreenWdith();
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        mEnterAnimator = new AnimatorSet();
        // Puts the pivot at the view's bottom-right corner, so the scale-in grows from that
        // corner.
        this.mContentView.setPivotX(this.mContentView.getWidth());
        this.mContentView.setPivotY(this.mContentView.getHeight());
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mContentView, "scaleX", 0.0f, 1f).setDuration(1000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContentView, "scaleY", 0.0f, 1f).setDuration(1000);
        mEnterAnimator.playTogether(animator1, animator2);
        mEnterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                mShowed = true;
                loadData();
            }
        });

        // Moves the view by the full screen width, so it ends completely off screen.
        mOutAnimator = ObjectAnimator.ofFloat(mContentView, "translationX", 0, width);
        mOutAnimator.setDuration(500);
        mOutAnimator.setInterpolator(interpolator);
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                mShowed = false;
                // postValue delivers the value to observers on the main thread, after the view has
                // left the screen.
                LiveDataBus.get().with("message_ad").postValue("close");
            }
        });

        img_ad = (ImageView) findViewById(R.id.img_ad);
        img_ad.setOnClickListener(this);
        // The URL is read from preferences once, when init runs. Setting this listener replaces
        // the holder's own listener set just above, so taps on the image open the web page and
        // never reach onClick.
        String url = SpUtil.getInstance().getStringValue("Jump_url");
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, url);
            }
        });
        mCircleProgress = (CircleProgress) findViewById(R.id.progress);
        findViewById(R.id.btn_skip_img).setOnClickListener(this);
        // Created without a Looper argument, so it uses the looper of the thread that runs init.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_GET_CONFIG:
                        hide();
                        break;
                    case WHAT_COUNT_DOWN:
                        updateCountDown();
                        break;
                }
            }
        };
    }

    /**
     * Each call first adds 100. From 2900 it becomes 3000: the ring is updated and hide runs
     * without scheduling another tick. From 3000 it becomes 3100 and returns at once.
     */
    private void updateCountDown() {
        mCircleProgress.setMaxProgress(mMaxProgressVal);
        mCurProgressVal += 100;
        if (mCurProgressVal > mMaxProgressVal) {
            return;
        }

        if (mCircleProgress != null) {
            mCircleProgress.setCurProgress(mCurProgressVal);
        }
        // Only values below the maximum schedule the next tick 100 ms later. The equality branch
        // works because 100 divides 3000 evenly.
        if (mCurProgressVal < mMaxProgressVal) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 100);
            }
        } else if (mCurProgressVal == mMaxProgressVal) {
            hide();
        }
    }

    /**
     * Runs the first tick immediately, so the ring starts at 100 rather than 0.
     */
    public void show() {
        loadData();
        updateCountDown();
    }

    /**
     * Pending ticks are removed even if the exit animation is already running, so the countdown
     * stops on every hide.
     */
    public void hide() {
        if (!mAnimating) {
            mAnimating = true;
            mOutAnimator.start();
        }
        mHandler.removeMessages(WHAT_COUNT_DOWN);
        if (null != actionHideListener) {
            actionHideListener.onHideClick();
        }
    }

    public boolean isShowed() {
        return mShowed;
    }

    /**
     * Can be reached from show or from the enter animation's end; the mLoad flag makes only the
     * first of these load the image.
     */
    public void loadData() {
        if (!mLoad) {
            mLoad = true;
            ImgLoader.display(mContext, mFilePath, img_ad);
            Glide.with(mContext)
                    .asDrawable()
                    .load(mFilePath)
                    .skipMemoryCache(false)
                    .into(img_ad);
        }
    }

    public void setActionHideListener(ActionHideListener actionHideListener) {
        this.actionHideListener = actionHideListener;
    }


    public interface ActionHideListener {
        void onHideClick();
    }

    @Override
    public void onClick(View v) {
        // Only the skip button reaches this handler, since the image's listener was replaced in
        // init.
        if (v.getId() == R.id.btn_skip_img) {
            hide();
        }

    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_launcher_ad;
    }
}
