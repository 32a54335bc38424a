/*
 * Lets the user choose which function shortcuts appear, using two three-column grids: chosen
 * functions on top and the remaining ones below. main() loads both lists from preferences as JSON,
 * seeding the remaining list with two entries on the first run, and binds each list to its
 * adapter. In edit mode, tapping a lower item animates a floating copy into the top grid and moves
 * it when the animation ends, while deleting moves an item back at once. The title menu toggles
 * edit mode, and leaving edit mode saves both adapters' lists, posts a "menu_change" event and
 * closes the screen.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydevex.common.event.UpdateInfoEvent;
import com.cydevex.common.interfaces.ArgumentOnItemClickListener;
import com.cydevex.common.utils.SpUtil;
import com.cydevex.common.utils.ToastUtil;
import com.cydevex.main.R;
import com.cydevex.main.adapter.AllFunctionsAdapter;
import com.cydevex.main.adapter.FunctionsAdapter;
import com.cydevex.main.bean.FunctionBean;
import com.cydevex.main.custom.FunctionChildView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllFunctionsActivity extends AbsActivity implements View.OnClickListener, ArgumentOnItemClickListener<FunctionBean> {

    private RecyclerView rcy_function;
    private RecyclerView all_function;
    private RelativeLayout ll_parent;
    /**
     * Persisted under "uncheck_menu"; after the first run it is read back from there, and a blank
     * value gives an empty list.
     */
    private List<FunctionBean> unFunctions;//未添加的功能
    /**
     * Persisted under "checked_menu"; this same list object is given to functionsAdapter and
     * reordered by drag.
     */
    private List<FunctionBean> functions;//已添加的功能
    private FunctionsAdapter functionsAdapter;
    private AllFunctionsAdapter allFunctionsAdapter;
    /**
     * Starts false, so both adapters are built in view mode; onClick flips it and pushes the new
     * value to both adapters.
     */
    private boolean isEditor;
    /**
     * Limit checked against functionsAdapter.getItemCount() - 1 before an add animation starts.
     */
    int maxSize = 9;

    public static void forward(Context mContext) {
        Intent i = new Intent(mContext, AllFunctionsActivity.class);
        mContext.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_functions;
    }

    @Override
    protected void main() {
        setTitle("全部功能");
        setRightMenu("编辑");
        // The "is_first_init_un" flag makes the two default entries get written only once; later
        // visits restore whatever the user last saved, even an empty list.
        if (!SpUtil.getInstance().getBooleanValue("is_first_init_un")) {
            unFunctions = new ArrayList<>();
            unFunctions.add(new FunctionBean("多学科会诊", R.mipmap.icon_multidisciplinary, 5));
            unFunctions.add(new FunctionBean("远程影像会诊", R.mipmap.icon_telemedicine, 6));
            SpUtil.getInstance().setStringValue("uncheck_menu", JSON.toJSONString(unFunctions));
            SpUtil.getInstance().setBooleanValue("is_first_init_un", true);
        } else {
            String mString = SpUtil.getInstance().getStringValue("uncheck_menu");
            if (!TextUtils.isEmpty(mString)) {
                unFunctions = JSON.parseArray(mString, FunctionBean.class);
            } else {
                unFunctions = new ArrayList<>();
            }
        }

        String mString_checked = SpUtil.getInstance().getStringValue("checked_menu");
        if (!TextUtils.isEmpty(mString_checked)) {
            functions = JSON.parseArray(mString_checked, FunctionBean.class);
        } else {
            functions = new ArrayList<>();
        }

        findViewById(R.id.titleMenu).setOnClickListener(this);
        ll_parent = findViewById(R.id.ll_parent);
        rcy_function = findViewById(R.id.rcy_function);
        rcy_function.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        functionsAdapter = new FunctionsAdapter(this, functions, isEditor);
        rcy_function.setAdapter(functionsAdapter);
        functionsAdapter.setOnItemClickListener(this);
        // Dragging is wired only to the chosen grid, so the lower grid cannot be reordered.
        helper.attachToRecyclerView(rcy_function);
        all_function = findViewById(R.id.all_function);
        all_function.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        allFunctionsAdapter = new AllFunctionsAdapter(this, unFunctions, isEditor);
        all_function.setAdapter(allFunctionsAdapter);
        allFunctionsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleMenu) {
            // Leaving edit mode saves the adapters' own lists rather than the fields, then
            // finishes; the toggle below still runs on the closing activity.
            if (isEditor) {
                setRightMenu("编辑");
                //更新数据
                SpUtil.getInstance().setStringValue("checked_menu", JSON.toJSONString(functionsAdapter.mList));
                SpUtil.getInstance().setStringValue("uncheck_menu", JSON.toJSONString(allFunctionsAdapter.mList));
                EventBus.getDefault().post(new UpdateInfoEvent("menu_change"));
                finish();
            } else {
                setRightMenu("保存");
            }
            isEditor = !isEditor;
            allFunctionsAdapter.setEditor(isEditor);
            functionsAdapter.setEditor(isEditor);
        }
    }


    /**
     * 点击添加或删除功能时回调
     */
    @Override
    public void onItemClick(FunctionBean obj, int position, String extObject) {

        // extObject is the action string passed by the adapters; any value other than "add" or
        // "delete" is ignored.
        switch (extObject) {
            case "add":
                // Example: with a count of 9, 8 < 9 allows the add, and with a count of 10, 9 < 9
                // shows the limit toast instead.
                if (functionsAdapter.getItemCount() - 1 < maxSize) {
                    AllFunctionsAdapter.Vh viewHolder = (AllFunctionsAdapter.Vh) all_function.findViewHolderForAdapterPosition(position);
                    int[] location = new int[2];
                    viewHolder.itemView.getLocationOnScreen(location);

                    //2、获取 目的坐标
                    FunctionsAdapter.Vh Vh = (FunctionsAdapter.Vh) rcy_function.findViewHolderForAdapterPosition(functionsAdapter.getItemCount() - 1);
                    int[] location1 = new int[2];
                    Vh.itemView.getLocationOnScreen(location1);

                    // Screen coordinates of the source and target item views are passed straight
                    // to TranslateAnimation as its from and to offsets.
                    float x = location[0];
                    float toX = location1[0];
                    float y = location[1];
                    float toY = location1[1];
                    setAnimation(obj,position, x, toX, y, toY);
                } else {
                    ToastUtil.show("最多可添加" + maxSize + "个");
                }


                break;
            case "delete":
                // Deleting is immediate and has no animation or size check.
                functionsAdapter.remove(position);
                allFunctionsAdapter.add(obj);
                break;
        }
    }

    /**
     * 添加动画中移动的视图
     */
    FunctionChildView functionChildView;

    private void setAnimation(FunctionBean obj,int position, float x, float toX, float y, float toY) {

        // The floating copy is attached to ll_parent only for the animation and is detached again
        // in onAnimationEnd.
        final FunctionChildView childView = new FunctionChildView(obj, mContext, ll_parent);
        functionChildView = childView;
        childView.addToParent();

        // The move lasts 500 ms, and the data change waits until it finishes.
        TranslateAnimation translateAnimation = new TranslateAnimation(x, toX, y, toY);

        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                //2、动画结束后做什么
                childView.removeFromParent();
                // Looks the item up again instead of reusing position, because the lower list may
                // have changed during the 500 ms. If the item is already gone (index -1), for
                // example after a second tap started another animation, nothing is moved, so it is
                // not added twice.
                int index = allFunctionsAdapter.mList.indexOf(obj);
                if (index >= 0) {
                    allFunctionsAdapter.remove(index);
                    functionsAdapter.add(obj);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        functionChildView.startAnimation(translateAnimation);
    }

    /**
     * Created when the activity instance is constructed, before main() runs, and attached to the
     * top grid in main().
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        /**
         * 长按开启拖动
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // A long press always starts a drag, even outside edit mode; only onMove checks
            // isEditor.
            return true;
        }

        /**
         * 根据列表类型（GridLayoutManager 或 LinearLayoutManager）确定可拖动的方向
         *
         * @param recyclerView 列表布局
         * @param viewHolder   当前用户想拖动的哪一行视图
         * @return
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int flag = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) { //如果是网格布局：能上下左右拖动
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {//线性布局
                flag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // Swipe flags are 0, so onSwiped is never triggered.
            return makeMovementFlags(flag, 0);
        }

        /**
         * @param recyclerView         列表布局
         * @param srViewHolder         被拖动的行
         * @param targetViewHolder     要挤占的行
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            // Outside edit mode the list is left unchanged, but true is still returned.
            if (isEditor) {
                //不能使用srViewHolder.itemView.getTop();  因为这是行视图距离顶部上偏移量，不是角标
                int fromPosition = srViewHolder.getAdapterPosition();//被拖动项的position
                int toPosition = targetViewHolder.getAdapterPosition();//目标位置的position
                //2、更新数据源list的位置
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(functions, i, i + 1);//交换list集合中的位置
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(functions, i, i - 1);
                    }
                }
                //3、刷新数据源
                functionsAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        /**
         * 侧滑是回调方法
         *
         * @param viewHolder
         * @param i
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {//拖起和放下时都会执行此方法
            //修改背景颜色
            if (i != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_fc_8));
            }
            super.onSelectedChanged(viewHolder, i);
        }

        /**
         * 拖动结束后恢复背景并刷新列表
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Restores the normal background and rebinds every item so the grid matches the
            // reordered list after the drop.
            viewHolder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_withe_8dp));
            functionsAdapter.notifyDataSetChanged();
        }
    });
}
