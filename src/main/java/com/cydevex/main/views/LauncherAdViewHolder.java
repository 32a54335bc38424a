/*
 * Shows a launch ad image with a circular countdown and slides the view off to the right when the
 * countdown ends or the skip button is tapped. init builds the animators, the views and a Handler,
 * so it must run before show or hide. show loads the image and starts a 100 ms tick loop on the
 * Handler that advances the progress ring. Reaching the maximum, or a skip tap, calls hide, which
 * stops the ticks and starts the exit animation; its end posts "close" on the message_ad
 * LiveDataBus channel.
 */
package com.cydevex.main.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.cydevex.common.custom.CircleProgress;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.ScreenDimenUtil;
import com.cydevex.main.R;

public class LauncherAdViewHolder extends AbsViewHolder implements View.OnClickListener {

    private static final int WHAT_GET_CONFIG = 0;
    private static final int WHAT_COUNT_DOWN = 1;
    private ImageView img_ad;
    private String mUrl;
    private CircleProgress mCircleProgress;
    private int mCurProgressVal;
    /**
     * Countdown length in progress units; each tick adds 100, so 3000 gives 30 ticks.
     */
    private int mMaxProgressVal = 3000;
    private Handler mHandler;
    private AnimatorSet mEnterAnimator;
    /**
     * Set while the exit animation runs, so repeated hide calls (skip tap plus countdown end)
     * start it only once.
     */
    private boolean mAnimating;
    private ObjectAnimator mOutAnimator;
    private boolean mShowed;
    /**
     * Guards loadData so the image request is issued once, even though both show and the end of
     * the enter animation call it.
     */
    private boolean mLoad;

    public LauncherAdViewHolder(Context context, ViewGroup parentView, String url) {
        super(context, parentView);
        mUrl = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_launcher_ad;
    }

    @Override
    public void init() {
        int screenWidth = ScreenDimenUtil.getInstance().getScreenWdith();
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        mEnterAnimator = new AnimatorSet();
        mContentView.setPivotX(mContentView.getWidth());
        mContentView.setPivotY(mContentView.getHeight());
        Animator animatorScaleX = ObjectAnimator.ofFloat(mContentView, "scaleX", 0, 1f).setDuration(1000);
        Animator animatorScaleY = ObjectAnimator.ofFloat(mContentView, "scaleY", 0, 1f).setDuration(1000);
        mEnterAnimator.playTogether(animatorScaleX, animatorScaleY);
        mEnterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                mShowed = true;
                loadData();
            }
        });
        // Moves the whole content view from its place to one screen width to the right, fully off
        // screen, over 500 ms.
        mOutAnimator = ObjectAnimator.ofFloat(mContentView, "translationX", 0f, screenWidth);
        mOutAnimator.setDuration(500);
        mOutAnimator.setInterpolator(interpolator);
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                mShowed = false;
                // Posted only after the slide-out has finished, telling observers of the
                // message_ad channel that the ad is gone.
                LiveDataBus.get().with("message_ad").postValue("close");
            }
        });
        img_ad = (ImageView) findViewById(R.id.img_ad);
        mCircleProgress = (CircleProgress) findViewById(R.id.progress);
        findViewById(R.id.btn_skip_img).setOnClickListener(this);
        // Built without a Looper argument, so messages run on the looper of the thread that ran
        // init; WHAT_COUNT_DOWN drives the ticks and WHAT_GET_CONFIG hides the ad.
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

    private void updateCountDown() {
        mCircleProgress.setMaxProgress(mMaxProgressVal);
        // The counter is bumped before the bound check, so a tick that arrives after the end
        // returns without touching the ring.
        mCurProgressVal += 100;
        if (mCurProgressVal > mMaxProgressVal) {
            return;
        }
        if (mCircleProgress != null) {
            mCircleProgress.setCurProgress(mCurProgressVal);
            Log.e("mCurProgressVal==", "" + mCurProgressVal);
        }
        // Reschedules itself while below the max. hide fires only when the counter lands exactly
        // on the max, which with 3000 and a step of 100 happens on the 30th call, about 2.9 s
        // after show because the first call is immediate.
        if (mCurProgressVal < mMaxProgressVal) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 100);
            }
        } else if (mCurProgressVal == mMaxProgressVal) {
            hide();
        }
    }

    /**
     * 显示
     */
    public void show() {
        loadData();
        // The first tick runs synchronously, so the ring shows 100 at once.
        updateCountDown();
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (!mAnimating) {
            mAnimating = true;
            mOutAnimator.start();
        }
        // Pending ticks are dropped even when the exit animation is already running, so after a
        // skip the countdown cannot reach its own hide call.
        mHandler.removeMessages(WHAT_COUNT_DOWN);
    }

    public boolean isShowed() {
        return mShowed;
    }

    public void loadData() {
        if (!mLoad) {
            mLoad = true;
            ImgLoader.display(mContext, mUrl, img_ad);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_skip_img) {
            hide();

        }
    }
}
