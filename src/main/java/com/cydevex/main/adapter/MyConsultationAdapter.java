/*
 * Shows consultation records in a RecyclerView, choosing one of two row layouts from each record's
 * type field. Type 0 gets a price and a horizontal strip of drug images, and every other type gets
 * patient, doctor and consultation-type details. getItemViewType stores the type it returns in
 * mViewType, and the Vh constructor reads that field to decide which views to look up. setData
 * tags each row with its position, which the shared click listener reads back to report the tapped
 * record.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;
import com.cydevex.main.bean.AllDiagnosisBean;
import com.cydevex.main.bean.PreDoctorDto;
import com.cydevex.main.utils.ECCalculateUtils;

import java.util.List;

/**
 * 我的会诊
 */
public class MyConsultationAdapter extends RefreshAdapter<AllDiagnosisBean> {
    /**
     * One listener instance is shared by every row, so it tells rows apart by the position tag set
     * in setData rather than by per-row listeners.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Last type returned by getItemViewType; RecyclerView asks for a row's type before calling
     * onCreateViewHolder, which lets the Vh constructor read it.
     */
    int mViewType;
    int mPatientType = 1;

    public MyConsultationAdapter(Context context, int patientType) {
        super(context);
        mPatientType = patientType;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that has not been bound yet carries no tag, so the click is ignored
                // instead of failing the int cast below.
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                // The tag is the position passed to setData, so a row bound at position 3 reports
                // mList.get(3) with index 3.
                int position = (int) obj;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A record of type 0 selects the invitation layout; any other value selects the
        // consultation layout.
        mViewType = mList.get(position).getType();
        return mViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View s;
        // Any non-zero type, including values outside 1 to 5, falls through to the consultation
        // layout.
        if (viewType == 0) {
            s = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invitation_consultation, parent, false);
        } else {
            s = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_consultation, parent, false);
        }
        return new Vh(s);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_absPrice, tv_date;
        TextView tv_type, patientName, docName, hosName;
        ImageView avatar_doctor;
        RecyclerView rcy_drug, rcy_doctor;
        PrescriptionDrugsAdapter drugsAdapter;
        DiagnosisDoctorAdapter diagnosisDoctorAdapter;
        List<PreDoctorDto> invs;
        RelativeLayout rel_one_doctor;

        public Vh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(mOnClickListener);
            // Only the views of the chosen layout are looked up, so the other layout's fields stay
            // null; setData checks getItemViewType so it touches only the matching set.
            if (mViewType == 0) {
                tv_absPrice = (TextView) itemView.findViewById(R.id.tv_absPrice);
                rcy_drug = (RecyclerView) itemView.findViewById(R.id.rcy_drug);
                // Each holder owns its own drug adapter, and the horizontal layout manager lays
                // the images out in one row.
                drugsAdapter = new PrescriptionDrugsAdapter(mContext);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                rcy_drug.setLayoutManager(linearLayoutManager);
                rcy_drug.setAdapter(drugsAdapter);
            } else {
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                patientName = (TextView) itemView.findViewById(R.id.patientName);
                docName = (TextView) itemView.findViewById(R.id.docName);
                hosName = (TextView) itemView.findViewById(R.id.hosName);
                avatar_doctor = (ImageView) itemView.findViewById(R.id.avatar_doctor);
                rel_one_doctor = (RelativeLayout) itemView.findViewById(R.id.rel_one_doctor);
                rcy_doctor = (RecyclerView) itemView.findViewById(R.id.rcy_doctor);
                rcy_doctor = (RecyclerView) itemView.findViewById(R.id.rcy_doctor);
                // Each holder gets its own horizontally scrolling doctor adapter, filled in
                // setData only for multi-doctor rows.
                rcy_doctor.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                diagnosisDoctorAdapter = new DiagnosisDoctorAdapter(mContext);
                rcy_doctor.setAdapter(diagnosisDoctorAdapter);

            }
            // The date view is looked up for both layouts, because setData fills it for every row.
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);

            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(AllDiagnosisBean bean, int position) {
            // The position tag is rewritten on every bind because holders are reused for different
            // positions.
            itemView.setTag(position);
            if (getItemViewType() == 0) {
                tv_absPrice.setText(WordUtil.getString(R.string.money_symbol) + ECCalculateUtils.formatMoney(bean.getCount()));
                drugsAdapter.setImages(bean.getProduct());
                // drop the decoration of the previous bind so overlaps don't add up
                while (rcy_drug.getItemDecorationCount() > 0) {
                    rcy_drug.removeItemDecorationAt(0);
                }
                // The decoration captures this bean. With 4 products, children at positions 0, 1
                // and 2 get right = -100 and overlap the next image by 100 pixels, while position
                // 3 keeps a zero offset.
                rcy_drug.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // The last index comes from the current bean's product list, so the
                        // unshifted image always matches the data set on this bind.
                        if (parent.getChildPosition(view) != bean.getProduct().size() - 1) {
                            outRect.right = -100;
                        }
                    }
                });
            } else {
                // invs holds the invited doctors of this record and feeds both the doctor list and
                // the single-doctor row.
                invs = bean.getInvs();
                patientName.setText("患者：" + bean.getPatientName());
                // For type 3 with getIsCre equal to 1, the whole invs list is shown in the doctor
                // strip. Otherwise, a single row shows the creating doctor's name and hospital,
                // and this branch loads no avatar.
                if (bean.getType() == 3) {
                    if (bean.getIsCre() == 1) {
                        rel_one_doctor.setVisibility(View.GONE);
                        rcy_doctor.setVisibility(View.VISIBLE);
                        diagnosisDoctorAdapter.refreshData(invs);
                    } else {
                        rel_one_doctor.setVisibility(View.VISIBLE);
                        rcy_doctor.setVisibility(View.GONE);
                        docName.setText("邀请医生：" + bean.getCreDocName());
                        hosName.setText(bean.getCreDocHos());
                    }
                } else {
                    // Other types always show the single-doctor row and hide the list, so a reused
                    // holder does not keep the visibility from a type 3 bind.
                    rel_one_doctor.setVisibility(View.VISIBLE);
                    rcy_doctor.setVisibility(View.GONE);
                    if (bean.getIsCre() == 1) {
                        // Uses the first invited doctor, so invs needs at least one entry whenever
                        // getIsCre is 1 for these types.
                        docName.setText("被邀请医生：" + invs.get(0).getName());
                        hosName.setText(invs.get(0).getHospital());
                        ImgLoader.displayAvatar(mContext, invs.get(0).getHeader(), avatar_doctor);
                    } else {
                        // When getIsCre is not 1, the row shows the creating doctor's name,
                        // hospital and image instead.
                        docName.setText("邀请医生：" + bean.getCreDocName());
                        hosName.setText(bean.getCreDocHos());
                        ImgLoader.displayAvatar(mContext, bean.getCreDocImg(), avatar_doctor);
                    }
                }
                // Sets the label, background and text colour per type. A value outside 1 to 5
                // matches no case and leaves tv_type as a reused holder last showed it.
                switch (bean.getType()) {
                    // 会诊类型：1.远程会诊2.专家主刀3.多学科会诊4.云查房5.云刀
                    case 1:
                        tv_type.setText("远程会诊");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_my_consultation_yc));
                        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.text_yc));
                        break;
                    case 2:
                        tv_type.setText("专家主刀");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_my_consultation_green));
                        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.green_1));
                        break;
                    case 3:
                        tv_type.setText("多学科会诊");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_my_consultation));
                        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.textColorBlue));
                        break;
                    case 4:
                        tv_type.setText("云查房");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_my_consultation_green2));
                        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.green_2));
                        break;
                    case 5:
                        tv_type.setText("云刀");
                        tv_type.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_my_consultation_yd));
                        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.text_yd));
                        break;
                }
            }
            // Filled for both layouts after the type-specific views.
            tv_date.setText(bean.getDate());
        }

        /**
         * Called from onViewRecycled; its body is empty, so recycling a row releases nothing here.
         */
        void recycle() {

        }
    }
}
