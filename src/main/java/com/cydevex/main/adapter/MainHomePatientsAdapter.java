/*
 * Lists patients as rows with avatar, sex and age, name, date and stage name. The type string
 * given at construction picks the row layout for the whole adapter: "1" selects item_patient_type,
 * which adds an inviter line and a coloured status badge, and any other value selects
 * item_patients. The view holder checks the same type again, so it only looks up and fills the
 * status and inviter views for that layout. Positions pass from binding to clicks through each row
 * view's tag.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.interfaces.OnItemClickListener;
import com.cydevex.main.R;
import com.cydevex.main.bean.PatientsBean;

import java.util.List;

public class MainHomePatientsAdapter extends RecyclerView.Adapter<MainHomePatientsAdapter.Vh> {

    /**
     * Fixed at construction; holders read it both when created and when bound, so both steps agree
     * on which views exist.
     */
    private String type;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<PatientsBean> mOnItemClickListener;
    private List<PatientsBean> mList;
    /**
     * Needed for avatar loading and for resolving the badge drawables in setData.
     */
    private Context mContext;

    public MainHomePatientsAdapter(Context context, List<PatientsBean> list,String type) {
        mList = list;
        this.type=type;
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
        // Turns the position tag set in setData back into a list entry; untagged views and a
        // missing listener are ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    int position = (int) obj;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    public void setList(List<PatientsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // With the constant on the left, a null type does not throw here and falls through to the
        // plain item_patients layout.
        if("1".equals(type)){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_type, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patients, parent, false);
        }
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_name;
        TextView condition;
        TextView time;
        TextView stageName;
        TextView status;
        TextView creName;


        public Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            condition = itemView.findViewById(R.id.condition);
            time = itemView.findViewById(R.id.time);
            stageName = itemView.findViewById(R.id.stageName);

            // status and creName stay null for the other layout, which lacks those views; setData
            // guards their use with the same check.
            if(type.equals("1")){
                status = itemView.findViewById(R.id.status);
                creName = itemView.findViewById(R.id.creName);
            }
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(PatientsBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.displayPatientAvatar(mContext, bean.getHeader(), mImg);
            // Sex code "1" reads as male, "2" as female and anything else as unknown; the age
            // follows with a years suffix, so sex "2" and age 45 give the female label, two
            // spaces, then 45 and the suffix.
            if (bean.getSex().equals("1")) {
                condition.setText("男  " + bean.getAge() + "岁");
            }else if (bean.getSex().equals("2")) {
                condition.setText("女  " + bean.getAge() + "岁");
            }else{
                condition.setText("未知  " + bean.getAge() + "岁");
            }
            tv_name.setText(bean.getName());
            time.setText(bean.getDate());
            stageName.setText(bean.getStageName());

            if(type.equals("1")){
                // The inviter name is shown after a fixed inviter label.
                creName.setText("邀请人："+bean.getCreName());
                // Status codes map to a label and badge colour: "0", "5" and "6" blue, "2" and "3"
                // yellow, "4" and "-1" red, "1" gray. An unlisted code changes neither, so a
                // recycled row keeps the previous row's badge.
                switch (bean.getStatus()){
                    case "0":
                        status.setText("待支付");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_blue_13));
                        break;
                    case "5":
                        status.setText("待同意");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_blue_13));
                        break;
                    case "6":
                        status.setText("待确认");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_blue_13));
                        break;
                    case "4":
                        status.setText("已拒绝");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_red_13));
                        break;
                    case "2":
                        status.setText("待上传");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_yellow_13));
                        break;
                    case "3":
                        status.setText("待填写");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_yellow_13));
                        break;
                    case "1":
                        status.setText("已结束");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_gray_13));
                        break;
                    case "-1":
                        status.setText("已取消");
                        status.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_btn_red_13));
                        break;
                }
            }

        }
    }

    /**
     * The click listener reads this field at click time, so a later call also applies to rows
     * already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener<PatientsBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
