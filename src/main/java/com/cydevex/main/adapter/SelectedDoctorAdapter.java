/*
 * Lists the doctors picked for a consultation, each with an avatar, name and hospital, a delete
 * button and, for one consultation type, an editable fee. Typing a fee writes the value straight
 * back into that row's DoctorBean and then calls the OnTextChanged callback, so the caller can
 * react to the new fees. The list, inflater, context and item-click listener come from
 * RefreshAdapter. Only the delete button carries the click listener, and it holds the row position
 * as its tag.
 */
package com.cydevex.main.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevex.common.adapter.RefreshAdapter;
import com.cydevex.common.bean.DoctorBean;
import com.cydevex.common.glide.ImgLoader;
import com.cydevex.main.R;
import com.cydevex.main.utils.MoneyInputFilter;

public class SelectedDoctorAdapter extends RefreshAdapter<DoctorBean> {

    private View.OnClickListener mOnClickListener;
    private int mConsultationType;
    private OnTextChanged onTextChanged;

    public SelectedDoctorAdapter(Context context, int consultType, OnTextChanged onTextChange1) {
        super(context);
        mConsultationType = consultType;
        // Must be non-null, because each fee edit calls it directly.
        onTextChanged = onTextChange1;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_selectde_doctor, parent, false));
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((Vh) viewHolder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        Button btn_delete;
        TextView tv_doctor_name,hosptailName;
        ImageView avatar_doctor;
        LinearLayout ll_cost;
        EditText tv_cost;
        View line;

        public Vh(@NonNull View itemView) {
            super(itemView);
            btn_delete = itemView.findViewById(R.id.img_delete);
            tv_doctor_name = itemView.findViewById(R.id.tv_doctor_name);
            avatar_doctor = itemView.findViewById(R.id.avatar_doctor);
            hosptailName = itemView.findViewById(R.id.hosptailName);

            ll_cost = itemView.findViewById(R.id.ll_cost);
            line = itemView.findViewById(R.id.line);
            tv_cost = itemView.findViewById(R.id.tv_cost);

            // Only the delete button reports clicks, so item clicks come from this button and not
            // from taps on the rest of the row.
            btn_delete.setOnClickListener(mOnClickListener);
        }


        void setData(DoctorBean bean, int position) {
            btn_delete.setTag(position);

            // Beans flagged isMySelf get no delete button; all others show it.
            if(bean.isMySelf()){
                btn_delete.setVisibility(View.GONE);
            }else{
                btn_delete.setVisibility(View.VISIBLE);
            }

            tv_doctor_name.setText(bean.getName());

            hosptailName.setText(bean.getHosName());

            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar_doctor);
            // the fee row is only shown for consultation type 3
            if(mConsultationType==3){
                ll_cost.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }else{
                ll_cost.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            // The watcher from the previous bind is kept in the EditText's tag and removed first.
            // Otherwise setText below would fire it and write this row's fee into the bean of the
            // row the view showed before.
            if (tv_cost.getTag() instanceof TextWatcher) {
                tv_cost.removeTextChangedListener((TextWatcher) tv_cost.getTag());
            }

            tv_cost.setText(bean.getCustomerFee());
            // setFilters replaces whatever filter array the view held with this single
            // MoneyInputFilter.
            InputFilter[] filters = {new MoneyInputFilter(10000000)};
            tv_cost.setFilters(filters);

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String customerFee = tv_cost.getText().toString().trim();
                    // An empty or blank field is stored as "0"; for example, clearing "200" leaves
                    // "0" in the bean while the field itself stays empty.
                    if(!TextUtils.isEmpty(customerFee)){
                        bean.setCustomerFee(customerFee);
                    }else{
                        bean.setCustomerFee("0");
                    }
                    onTextChanged.onchange();
                }
            };
            // The watcher is added after setText, so loading the bean's fee does not itself call
            // the callback; the tag lets the next bind find and remove it.
            tv_cost.addTextChangedListener(textWatcher);
            tv_cost.setTag(textWatcher);

        }


    }

    public interface OnTextChanged {
        void onchange();
    }
}
