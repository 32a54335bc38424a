/*
 * Lets the user pick which functions appear in the selected grid. The selected and unselected
 * lists are loaded as JSON from SpUtil, with two default unselected entries seeded on first
 * launch, and each list is shown in its own three-column grid. In edit mode, tapping an unselected
 * item moves it across with a floating animation, and deleting a selected item sends it back.
 * Long-press drag reorders the selected grid. The title-menu tap that leaves edit mode saves both
 * lists, posts the new selection on LiveDataBus under "menu_change", and closes the screen.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.ArgumentOnItemClickListener;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.doctor_main.adapter.AllFunctionsAdapter;
import com.belvero.nccndoctor.section.doctor_main.adapter.FunctionsAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.FunctionBean;
import com.belvero.nccndoctor.section.doctor_main.custom.FunctionChildView;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllFunctionsActivity extends DoctorBaseActivity implements View.OnClickListener, ArgumentOnItemClickListener<FunctionBean> {
    private RecyclerView rcy_function;
    private RecyclerView all_function;
    private FunctionsAdapter functionsAdapter;
    private AllFunctionsAdapter allFunctionsAdapter;
    /**
     * Selected functions, parsed from "checked_menu" and handed to functionsAdapter; drag
     * reordering swaps entries in this list.
     */
    private List<FunctionBean> functions;
    /**
     * Unselected functions, parsed from "uncheck_menu" or seeded on first launch, and handed to
     * allFunctionsAdapter.
     */
    private List<FunctionBean> unFunctions;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AllFunctionsActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("全部功能");
        setRightMenu("编辑");
        // The "is_first_init_un" flag makes the two default unselected entries be written only
        // once. Later launches read the saved list instead, which may have had items removed by
        // earlier saves.
        if (!SpUtil.getInstance().getBooleanValue("is_first_init_un")) {
            unFunctions = new ArrayList<>();
            FunctionBean bean = new FunctionBean("多学科会诊", R.mipmap.icon_multidisciplinary, 5);
            unFunctions.add(bean);
            FunctionBean bean1 = new FunctionBean("远程影像会诊", R.mipmap.icon_telemedicine, 6);
            unFunctions.add(bean1);
            SpUtil.getInstance().setStringValue("uncheck_menu", JSON.toJSONString(unFunctions));
            SpUtil.getInstance().setBooleanValue("is_first_init_un", true);
        } else {
            String unMenu = SpUtil.getInstance().getStringValue("uncheck_menu");

            // An empty or missing saved string yields an empty list rather than a parse, so both
            // adapters always receive a non-null list.
            if (!TextUtils.isEmpty(unMenu)) {
                unFunctions = JSON.parseArray(unMenu, FunctionBean.class);
            } else {
                unFunctions = new ArrayList<>();
            }
        }

        String checkmenu = SpUtil.getInstance().getStringValue("checked_menu");
        if (!TextUtils.isEmpty(checkmenu)) {
            functions = JSON.parseArray(checkmenu, FunctionBean.class);
        } else {
            functions = new ArrayList<>();

        }
        findViewById(R.id.titleMenu).setOnClickListener(this);
        ll_parent = findViewById(R.id.ll_parent);
        rcy_function = findViewById(R.id.rcy_function);
        rcy_function.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        // Both adapters get the current isEditor value, which is false at startup. onClick later
        // pushes each change to them through setEditor.
        functionsAdapter = new FunctionsAdapter(this, functions, isEditor);
        rcy_function.setAdapter(functionsAdapter);
        functionsAdapter.setOnItemClickListener(this);
        // Dragging is attached only to the selected grid, so only that list can be reordered.
        helper.attachToRecyclerView(rcy_function);
        all_function = findViewById(R.id.all_function);
        all_function.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        allFunctionsAdapter = new AllFunctionsAdapter(this, unFunctions, isEditor);
        all_function.setAdapter(allFunctionsAdapter);
        allFunctionsAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The same menu view both enters edit mode and saves. isEditor decides which action a tap
        // performs, and is flipped only after that branch has run.
        if (view.getId() == R.id.titleMenu) {
            if (isEditor) {
                setRightMenu("编辑");
                // The adapters' mList contents are saved rather than the fields, so every add,
                // remove and reorder done through the adapters is what gets stored.
                SpUtil.getInstance().setStringValue("checked_menu", JSON.toJSONString(functionsAdapter.mList));
                SpUtil.getInstance().setStringValue("uncheck_menu", JSON.toJSONString(allFunctionsAdapter.mList));
                // Listeners on "menu_change" receive the selected list as a JSON string, in the
                // same form that was just saved.
                LiveDataBus.get().with("menu_change").postValue(JSON.toJSONString(functionsAdapter.mList));
                finish();
            } else {
                setRightMenu("保存");
            }
            isEditor = !isEditor;
            allFunctionsAdapter.setEditor(isEditor);
            functionsAdapter.setEditor(isEditor);

        }
    }

    FunctionChildView functionChildView;
    private RelativeLayout ll_parent;

    /**
     * mark tells which adapter raised the click: "add" comes from the unselected grid and "delete"
     * from the selected grid.
     */
    @Override
    public void onItemClick(FunctionBean bean, int position, String mark) {
        switch (mark) {
            case "add":
                // While the floating view is moving, further adds are ignored. onAnimationEnd
                // reads the single functionChildView field and the captured position, so a second
                // add would replace them mid-flight.
                if (isAnimating) {
                    break;
                }
                // The item count minus one is compared with maxSize. With maxSize 9, a count of 9
                // gives 8 < 9 and the add goes ahead, while a count of 10 shows the limit toast.
                if (functionsAdapter.getItemCount() - 1 < maxSize) {
                    AllFunctionsAdapter.Vh holder = (AllFunctionsAdapter.Vh) all_function.findViewHolderForAdapterPosition(position);
                    int[] location = new int[2];
                    holder.itemView.getLocationOnScreen(location);
                    // The view at the selected grid's last adapter position is the animation's
                    // target, so its screen coordinates become the end point.
                    FunctionsAdapter.Vh two = (FunctionsAdapter.Vh) rcy_function.findViewHolderForAdapterPosition(functionsAdapter.getItemCount() - 1);
                    int[] locationTwo = new int[2];
                    two.itemView.getLocationOnScreen(locationTwo);
                    setAnimation(bean, position, location[0], locationTwo[0], location[1], locationTwo[1]);
                } else {
                    CustomToastUtils.showToast("最多可添加" + maxSize + "个");
                }
                break;
            case "delete":
                functionsAdapter.remove(position);
                allFunctionsAdapter.add(bean);
                break;
        }
    }

    /**
     * Upper limit used by the add check and shown in the limit toast.
     */
    int maxSize = 9;
    private boolean isAnimating;

    /**
     * A temporary FunctionChildView is added to ll_parent and moved from the tapped item's screen
     * position to the target's over 500 ms. The lists themselves change only when the animation
     * ends.
     */
    private void setAnimation(FunctionBean bean, int position, float fromx, float tox, float fromY, float toY) {
        isAnimating = true;
        functionChildView = new FunctionChildView(bean, mContext, ll_parent);
        functionChildView.addToParent();
        TranslateAnimation va = new TranslateAnimation(fromx, tox, fromY, toY);
        va.setDuration(500);
        va.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The floating view is removed first, then the bean moves from the unselected list
                // to the selected one. The position removed is the one captured at tap time.
                functionChildView.removeFromParent();
                allFunctionsAdapter.remove(position);
                functionsAdapter.add(bean);
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        functionChildView.startAnimation(va);
    }

    /**
     * Drag callback for the selected grid. Long press starts a drag, and swiping is turned off by
     * returning zero swipe flags.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int swipeFlags = 0;
            int dragFlags = 0;
            // A GridLayoutManager is checked first because it extends LinearLayoutManager;
            // checking the other way round would limit the grid to vertical drags.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                //支持各个方向的拖动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                //只监听上下的拖动
                dragFlags = ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Outside edit mode a drag still returns true, but neither the list nor the adapter is
            // changed. Reordering therefore only happens while editing.
            if (isEditor) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Adjacent swaps carry the dragged item step by step. For example, from 1 to 3
                // swaps (1,2) then (2,3), so the item ends at 3 and the two items in between each
                // move up one slot.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(functions, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(functions, i, i - 1);
                    }
                }
                functionsAdapter.notifyItemMoved(from, to);
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, the lifted item gets the bg_fc_8 background. clearView puts
            // bg_withe_8dp back when the drag ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_fc_8));
            }
            super.onSelectedChanged(viewHolder, actionState);

        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_withe_8dp));
            // A full refresh after each drag redraws every cell in the grid.
            functionsAdapter.notifyDataSetChanged();
        }
    });

    /**
     * Edit-mode state shared by the menu toggle, the drag callback and both adapters. It starts
     * false.
     */
    private boolean isEditor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_functions;
    }
}
