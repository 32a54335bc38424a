/*
 * Lists cloud ward-round or remote-consultation plan entries, showing each entry's date and time
 * range. A status label's text, colour and background depend on the entry's status and on the
 * consultation category given at construction. One shared click listener serves every row and
 * every enter button. setData stamps each view with the row position and an action string, and the
 * listener reads them back to call the OnItemDoubleClickListener with the entry, the action and
 * the position.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.interfaces.OnItemDoubleClickListener;
import com.belvero.nccndoctor.section.doctor_main.bean.WardRoundDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class WardRoundPlanAdapter extends RecyclerView.Adapter<WardRoundPlanAdapter.Vh> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setList copies into it, so later changes to the caller's list are not
     * seen.
     */
    private List<WardRoundDetailsBean.CloudLookDTO> mList;
    private View.OnClickListener mOnClickListener;
    /**
     * 会诊类目分类(1：云查房，2：远程会诊)
     */
    private int consultationCategory;


    public WardRoundPlanAdapter(Context context, int consultationCategory) {
        this.context = context;
        this.consultationCategory = consultationCategory;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // Built once and shared by all holders, so per-row data travels in view tags instead of in
        // the listener.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag(R.id.tag_first);
                Object o1 = v.getTag(R.id.tag_second);
                // Taps on views whose tag has not been set yet, or taps while no listener is
                // registered, are dropped.
                if (o != null && mOnItemClickListener != null) {
                    int position = (Integer) o;
                    String action = (String) o1;
                    // For example, tapping the enter button of the fourth row calls
                    // onItemClick(mList.get(3), "into", 3); tapping elsewhere on that row passes
                    // "item".
                    mOnItemClickListener.onItemClick(mList.get(position), action, position);
                }
            }
        };
    }

    protected OnItemDoubleClickListener<WardRoundDetailsBean.CloudLookDTO> mOnItemClickListener;

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener<WardRoundDetailsBean.CloudLookDTO> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<WardRoundDetailsBean.CloudLookDTO> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WardRoundPlanAdapter.Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WardRoundPlanAdapter.Vh(mInflater.inflate(R.layout.item_ward_round_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WardRoundPlanAdapter.Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView date;
        TextView status;
        LinearLayout ll_item;
        TextView enter_into;

        public Vh(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);
            ll_item = itemView.findViewById(R.id.ll_item);
            enter_into = itemView.findViewById(R.id.enter_into);
            enter_into.setOnClickListener(mOnClickListener);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(WardRoundDetailsBean.CloudLookDTO data, int position) {
            // Tags are rewritten on every bind so a recycled view reports its new position, not
            // the one it showed before.
            itemView.setTag(R.id.tag_first, position);
            itemView.setTag(R.id.tag_second, "item");
            enter_into.setTag(R.id.tag_first, position);
            enter_into.setTag(R.id.tag_second, "into");

            // Joins the date and times as "date start-end", e.g. start 09:00 and end 10:30 yield
            // the date followed by " 09:00-10:30".
            date.setText(data.getDate() + " " + data.getStartTime() + "-" + data.getEndTime());

            // Only odd positions (1, 3, 5, ...) are painted white here; even positions are left as
            // the view already is.
            if (position % 2 != 0) {
                ll_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            // Hidden before the switch so a recycled row never keeps a visible enter button; only
            // status 2 in category 1 shows it again.
            enter_into.setVisibility(View.INVISIBLE);
            //状态(0:未开始，1:已执行，2：已开始，3：已取消)
            switch (data.getStatus()) {
                // Not started: cloud ward rounds show a white-on-button prompt to start, while
                // remote consultations show grey plain text.
                case 0:
                    if (consultationCategory == 1) {
                        status.setText("点击开始");
                        status.setTextColor(ContextCompat.getColor(context, R.color.white));
                        status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_common_02));
                    } else {
                        status.setText("未开始");
                        status.setTextColor(ContextCompat.getColor(context, R.color.textColor99));
                        status.setBackground(null);
                    }
                    break;
                case 1:
                    status.setText("已执行");
                    status.setTextColor(ContextCompat.getColor(context, R.color.red_fa));
                    status.setBackground(null);
                    break;
                case 2:
                    // Started: in category 1 the separate enter button appears beside a "started"
                    // label; otherwise the status label itself reads "enter". Both use a green
                    // background.
                    if (consultationCategory == 1) {
                        enter_into.setVisibility(View.VISIBLE);
                        status.setText("已开始");
                    } else {
                        status.setText(" 进入 ");
                    }
                    status.setTextColor(ContextCompat.getColor(context, R.color.white));
                    status.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_green_20));
                    break;
                // Status 3 and any value outside 0 to 2 are shown as cancelled, in grey with no
                // background.
                default:
                    status.setText("已取消");
                    status.setTextColor(ContextCompat.getColor(context, R.color.textColor99));
                    status.setBackground(null);
                    break;
            }
        }
    }
}
