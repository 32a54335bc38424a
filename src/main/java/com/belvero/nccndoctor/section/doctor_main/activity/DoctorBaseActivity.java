/*
 * Abstract base activity that builds each screen through a fixed sequence of hooks and passes
 * every lifecycle callback on to registered listeners. onCreate sets the layout from getLayoutId,
 * applies the status-bar setup, creates the listener list, and then runs initView, initViewModel
 * and initData before telling listeners onCreate. The listener list exists from that point until
 * onDestroy, which empties it and drops it. The class also pins the font scale, shows and hides a
 * shimmer skeleton over a RecyclerView, and fills optional title and menu views.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.LifeCycleListener;
import com.belvero.nccndoctor.common.skeleton.Skeleton;
import com.belvero.nccndoctor.common.skeleton.SkeletonScreen;
import com.belvero.nccndoctor.common.utils.ClickUtil;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.doctor_main.dialog.AbsDialogFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class DoctorBaseActivity extends BaseActivity {
    /**
     * Null before onCreate creates it and after onDestroy drops it. Every dispatcher and the add
     * and remove methods check for null, so they do nothing outside that window.
     */
    protected List<LifeCycleListener> mLifeCycleListeners;
    protected String mTag;
    /**
     * Like mTag, this holds the concrete subclass's simple name, not DoctorBaseActivity.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Set only by setSkeletonId and null until then, which is why hideScreen checks it.
     */
    SkeletonScreen skeletonScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = this.getClass().getSimpleName();
        // The layout must be set before initSystemFit and initView, which act on the window and
        // its views.
        setContentView(getLayoutId());
        initSystemFit();
        // The list is created after super.onCreate and initSystemFit, so listeners added during
        // those calls are silently dropped. Listeners added in initView, initViewModel or initData
        // still receive the onCreate dispatch below.
        mLifeCycleListeners = new ArrayList<>();
        initView();
        initViewModel();
        initData();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : mLifeCycleListeners) {
                listener.onCreate();
            }
        }
        DoctorLog.e(TAG + "++++++++++++++++++initData+++++++++++++++++");
    }


    //设置字体不随系统设置改变
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // Any font scale other than 1.0 is replaced by 1.1 and written back into the
        // configuration. For example, a system setting of 1.3 becomes 1.1, while exactly 1.0 stays
        // unchanged. Because 1.1 also differs from 1.0, the update runs again on every later call.
        if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1.1;//设置默认字体大小
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses override this to change the status-bar handling. The default passes false and the
     * transparent colour to the BaseActivity helpers.
     */
    protected void initSystemFit() {
            setFitSystemForTheme(false, R.color.transparent);
             setStatusBarTextColor(false);
    }

    /**
     * Empty hooks that onCreate runs once each, in this order, after the layout is set and the
     * listener list exists.
     */
    protected void initView() {

    }

    protected void initViewModel() {

    }

    protected void initData() {

    }

    protected boolean isStatusBarWhite() {
        return true;
    }

    public void setSkeletonId(int id, RecyclerView.Adapter adapter,RecyclerView rv){
        // Replaces any earlier skeleton reference and shows ten placeholder items of layout id in
        // rv, with a shimmer at 20 degrees over 1200 ms, until hideScreen is called.
        skeletonScreen = Skeleton.bind(rv)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .color(R.color.shimmer_color)
                .frozen(false)
                .duration(1200)
                .count(10)
                .load(id)
                .show();
    }

    public void hideScreen(){
        if(skeletonScreen!=null) {
            skeletonScreen.hide();
        }
    }

    protected void setTitle(String title) {
        // Looks the view up in the current layout and does nothing if that layout lacks the id.
        // setRightMenu below works the same way and also makes the menu visible.
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setRightMenu(String title) {
        TextView titleView = findViewById(R.id.titleMenu);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void backClick(View v) {
        // Acts only for the btn_back id and ignores any other view passed in.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    @Override
    protected void onDestroy() {
        // Listeners are notified before super.onDestroy. The list is then cleared and nulled, so
        // later add or remove calls do nothing.
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : mLifeCycleListeners) {
                listener.onDestroy();
            }
            mLifeCycleListeners.clear();
            mLifeCycleListeners = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each of these callbacks calls super first and then the listeners in the order they were
        // registered.
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : mLifeCycleListeners) {
                listener.onStart();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : mLifeCycleListeners) {
                listener.onReStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : mLifeCycleListeners) {
                listener.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : mLifeCycleListeners) {
                listener.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : mLifeCycleListeners) {
                listener.onStop();
            }
        }
    }

    public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
        // Null listeners are ignored but duplicates are not, so a listener added twice receives
        // each callback twice.
        if (mLifeCycleListeners != null && lifeCycleListener != null) {
            mLifeCycleListeners.add(lifeCycleListener);
        }
    }

    public void addAllLifeCycleListener(List<LifeCycleListener> listeners) {
        if (mLifeCycleListeners != null && listeners != null) {
            mLifeCycleListeners.addAll(listeners);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener lifeCycleListener) {
        // Removes only the first matching entry.
        if (mLifeCycleListeners != null) {
            mLifeCycleListeners.remove(lifeCycleListener);
        }
    }

    /**
     * 某个DialogFragment显示回调
     */
    public void onDialogFragmentShow(AbsDialogFragment dialogFragment) {

    }

    /**
     * 某个DialogFragment隐藏回调
     */
    public void onDialogFragmentHide(AbsDialogFragment dialogFragment) {

    }


}
