/*
 * Shows follow-up plan templates in a RecyclerView, with each row giving the template name, its
 * use count and two buttons, "check" and "use". Both buttons share one click listener. On each
 * bind, setData tags each button with the row position and an action string. The listener reads
 * those tags back and passes the item, position and action to whatever was registered through
 * setOnTemplateItemClickListener. The "use" button's label and background follow the bean's
 * selected flag.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.interfaces.OnTemplateItemClickListener;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_follow_up.bean.TemplateBean;

/**
 * 随访计划
 */
public class PlanAdapter extends RefreshAdapter<TemplateBean> {
/**
 * Optional receiver of button clicks; while it is null, clicks are read but dropped.
 */
private OnTemplateItemClickListener onTemplateItemClickListener;

public void setOnTemplateItemClickListener(OnTemplateItemClickListener onTemplateItemClickListener) {
        this.onTemplateItemClickListener = onTemplateItemClickListener;
        }

private View.OnClickListener mOnTemplateClickListener = new View.OnClickListener() {
@Override
public void onClick(View v) {
        // Both tags are written only in setData, so a view that has never been bound has none and
        // the click is ignored.
        Object firstTag = v.getTag(R.id.tag_first);
        Object secondTag = v.getTag(R.id.tag_second);
        if (firstTag == null || secondTag == null) {
        return;
        }
        int position = (int) firstTag;
        // The second tag is "check" or "use", depending on which button was tapped, so the
        // receiver can tell the two actions apart.
        String type = (String) secondTag;
        if (onTemplateItemClickListener != null) {
        // The position is the one stored at the row's last bind, and it indexes mList directly.
        onTemplateItemClickListener.onItemClick(mList.get(position), position, type);
        }
        }
        };

public PlanAdapter(Context context) {
        super(context);
        }

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanItemVh(mInflater.inflate(R.layout.item_follow_up_plan, parent, false));
        }

@Override
public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((PlanItemVh) vh).setData(mList.get(position), position);
        }

class PlanItemVh extends RecyclerView.ViewHolder {

    TextView tv_name;//随访计划名称
    TextView tv_check;//查看详情
    TextView tv_use;//使用
    TextView tv_useNumber;

    public PlanItemVh(View itemView) {
        super(itemView);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_useNumber = (TextView) itemView.findViewById(R.id.tv_useNumber);
        tv_check = (TextView) itemView.findViewById(R.id.tv_check);
        tv_use = (TextView) itemView.findViewById(R.id.tv_use);
        // The listeners are attached once per holder rather than per bind; per-row data reaches
        // them only through the tags set in setData.
        tv_check.setOnClickListener(mOnTemplateClickListener);
        tv_use.setOnClickListener(mOnTemplateClickListener);
    }

    void setData(TemplateBean bean, int position) {
        tv_check.setTag(R.id.tag_first, position);
        tv_check.setTag(R.id.tag_second,"check");
        tv_use.setTag(R.id.tag_first, position);
        tv_use.setTag(R.id.tag_second,"use");
        tv_name.setText(bean.getName());
        // The use count is formatted into the use_number string resource rather than shown as a
        // bare number.
        tv_useNumber.setText(WordUtil.getString(R.string.use_number, bean.getUseNum()));
        // Both branches set text and background because holders are reused, so a row that was
        // green must be reset to blue when a non-selected bean is bound.
        if (bean.isSelected()) {
            tv_use.setText("已使用");
            tv_use.setBackgroundResource(R.drawable.bg_btn_green_20);
        } else {
            tv_use.setText("使用");
            tv_use.setBackgroundResource(R.drawable.bg_btn_blue_20);
        }

    }
}
}
