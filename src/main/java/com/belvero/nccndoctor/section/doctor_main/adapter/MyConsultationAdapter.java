/*
 * Lists the user's consultation records in a RecyclerView using two row layouts. Type 0 rows show
 * a total amount above a horizontal strip of product images. All other types show a patient name,
 * a category label, and either one doctor block or a horizontal list of invited doctors.
 * getItemViewType stores each row's type in mViewType, and the Vh constructor reads that field to
 * choose which views to look up. This relies on RecyclerView asking for a position's type just
 * before it creates a holder for it. setData then branches on the holder's own view type and
 * writes the position into the item tag for the shared click listener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.AllDiagnosisBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PreDoctorDto;
import com.belvero.nccndoctor.section.doctor_main.utils.ECCalculateUtils;

import java.util.List;

public class MyConsultationAdapter extends RefreshAdapter<AllDiagnosisBean> {

    private View.OnClickListener mOnClickListener;
    int mPatientType=1;
    int mViewType;

    public MyConsultationAdapter(Context context, int patientType) {
        super(context);
        mPatientType=patientType;
        // Every holder shares this listener. It casts the item's tag, set in setData, back to a
        // position and passes mList's entry at that position to mOnItemClickListener. Views not
        // yet bound carry no tag and are ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int)tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Besides returning the row's type, this stores it in mViewType. The Vh constructor reads
        // that field, so the type asked for most recently decides which views a new holder looks
        // up.
        mViewType =mList.get(position).getType();
        return mViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // Type 0 inflates the invitation layout; every other type value shares the consultation
        // layout.
        if(type==0){
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invitation_consultation, viewGroup, false);
        }
        else {
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_consultation, viewGroup, false);
        }

        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * Calls the holder's recycle hook, whose body is empty.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tv_date, tv_type;
        TextView  tv_absPrice, patientName, docName, hosName;
        RelativeLayout rel_one_doctor;
        ImageView avatar_doctor;
        RecyclerView rcy_doctor,rcy_drug;
        DiagnosisDoctorAdapter diagnosisDoctorAdapter;
        LinearLayoutManager diagnosisLinearLayoutManager;
        List<PreDoctorDto> invs;
        PrescriptionDrugsAdapter drugsAdapter;
        LinearLayoutManager linearLayoutManager;

        public Vh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(mOnClickListener);
            // mViewType must still hold the type that was passed to onCreateViewHolder. Views
            // belonging to the other layout stay null in this holder, so setData has to branch the
            // same way.
            if(mViewType==0){
                tv_absPrice=itemView.findViewById(R.id.tv_absPrice);
                rcy_drug=itemView.findViewById(R.id.rcy_drug);
                if (drugsAdapter == null) {
                    drugsAdapter = new PrescriptionDrugsAdapter(mContext);
                    linearLayoutManager = new LinearLayoutManager(mContext);
                    // Each type 0 holder gets its own PrescriptionDrugsAdapter and horizontal
                    // layout manager, set up once here and refilled on every bind.
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rcy_drug.setLayoutManager(linearLayoutManager);
                    rcy_drug.setAdapter(drugsAdapter);
                }
            }
            else {
                tv_type=itemView.findViewById(R.id.tv_type);
                patientName=itemView.findViewById(R.id.patientName);
                docName=itemView.findViewById(R.id.docName);
                hosName=itemView.findViewById(R.id.hosName);
                avatar_doctor=itemView.findViewById(R.id.avatar_doctor);
                rel_one_doctor=itemView.findViewById(R.id.rel_one_doctor);
                rcy_doctor=itemView.findViewById(R.id.rcy_doctor);
                rcy_doctor=itemView.findViewById(R.id.rcy_doctor);
                if (diagnosisDoctorAdapter == null) {
                    diagnosisDoctorAdapter = new DiagnosisDoctorAdapter(mContext);
                    // The false argument keeps items in normal order rather than reversed.
                    diagnosisLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    rcy_doctor.setLayoutManager(diagnosisLinearLayoutManager);
                    rcy_doctor.setAdapter(diagnosisDoctorAdapter);
                }
            }
            tv_date=itemView.findViewById(R.id.tv_date);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(AllDiagnosisBean bean, int position) {
            itemView.setTag(position);
            // 按本holder创建时的类型区分布局
            if(getItemViewType()==0){
                // The label is the money_symbol resource followed directly by the count as
                // formatted by ECCalculateUtils.formatMoney.
                tv_absPrice.setText(WordUtil.getString(R.string.money_symbol)+ ECCalculateUtils.formatMoney(bean.getCount()));
                drugsAdapter.setImages(bean.getProduct());
                // setData runs on every bind of a reused holder, so the decoration is added only
                // when none exists. Without this check, a new decoration would be added on each
                // bind and the offsets would stack.
                if (rcy_drug.getItemDecorationCount() == 0) {
                    rcy_drug.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // A negative right offset of 50 pixels pulls each following image to
                            // the left, so the images overlap.
                            outRect.right = -50;
                        }
                    });
                }
            }
            else {
                invs=bean.getInvs();
                patientName.setText("患者："+bean.getPatientName());
                // For type 3 rows where isCre is 1, the full invited list replaces the
                // single-doctor block. Other type 3 rows show the inviting doctor instead.
                if(bean.getType()==3){
                    if(bean.getIsCre()==1){
                        rel_one_doctor.setVisibility(View.GONE);
                        rcy_doctor.setVisibility(View.VISIBLE);
                        diagnosisDoctorAdapter.refreshData(invs);
                    }
                    else {
                        rel_one_doctor.setVisibility(View.VISIBLE);
                        rcy_doctor.setVisibility(View.GONE);
                        docName.setText("邀请医生："+bean.getCreDocName());
                        hosName.setText(bean.getCreDocHos());
                        ImgLoader.displayAvatar(mContext,bean.getCreDocImg(),avatar_doctor);
                    }

                }
                else {
                    // Both visibilities are set on every branch because a holder may be reused
                    // from a row that took the multi-doctor branch.
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    // On a non-type-3 row with isCre equal to 1, only the first invited doctor is
                    // shown, so invs must hold at least one entry or get(0) throws.
                    if(bean.getIsCre()==1){
                        docName.setText("被邀请医生："+invs.get(0).getName());
                        hosName.setText(invs.get(0).getHospital());
                        ImgLoader.displayAvatar(mContext,invs.get(0).getHeader(),avatar_doctor);
                    }
                    else {
                        docName.setText("邀请医生："+bean.getCreDocName());
                        hosName.setText(bean.getCreDocHos());
                        ImgLoader.displayAvatar(mContext,bean.getCreDocImg(),avatar_doctor);
                    }
                }
                // 1远程会诊；2专家主刀；3多学科会诊；4云查房；5云刀
                switch (bean.getType()) {
                    case 1:
                        tv_type.setText("远程会诊");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_my_consultation_yc));
                        tv_type.setTextColor(ContextCompat.getColor(mContext,R.color.text_yc));
                        break;
                    case 2:
                        tv_type.setText("专家主刀");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_my_consultation_green));
                        tv_type.setTextColor(ContextCompat.getColor(mContext,R.color.green_1));
                        break;
                    case 3:
                        tv_type.setText("多学科会诊");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_my_consultation));
                        tv_type.setTextColor(ContextCompat.getColor(mContext,R.color.textColorBlue));
                        break;
                    case 4:
                        tv_type.setText("云查房");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_my_consultation_green2));
                        tv_type.setTextColor(ContextCompat.getColor(mContext,R.color.green_2));
                        break;
                    case 5:
                        tv_type.setText("云刀");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_my_consultation_yd));
                        tv_type.setTextColor(ContextCompat.getColor(mContext,R.color.text_yd));
                        break;

                }
            }
            // Both layouts contain tv_date, so the date is set whatever the view type.
            tv_date.setText(bean.getDate());
        }

        void recycle() {//回收

        }
    }
}
