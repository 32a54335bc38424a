/*
 * Lists the doctors chosen for a new consultation, each with avatar, name, hospital name and an
 * editable fee. Binding hides the delete button for the bean whose isMySelf is true and always
 * hides the fee row. The fee field is still wired to its bean: every edit writes the trimmed text
 * into the bean's customer fee and calls the OnTextChanged callback given to the constructor. The
 * delete button stores its position in its tag, and a click on it hands the item and position to
 * the inherited mOnItemClickListener.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.adapter.RefreshAdapter;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.section.doctor_main.utils.MoneyInputFilter;

/**
 * 新建会诊已选择医生团队
 */
public class SelectedDoctorAdapter extends RefreshAdapter<DoctorBean> {

    private View.OnClickListener mOnClickListener;
    private int mConsultationType;
    private OnTextChanged onTextChanged;

    /**
     * onTextChanged must be non-null, because each fee edit calls it without a check.
     */
    public SelectedDoctorAdapter(Context context, int consultationType, OnTextChanged onTextChanged) {
        super(context);
        mConsultationType = consultationType;
        this.onTextChanged = onTextChanged;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) return;
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_selectde_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        Button btn_delete;
        TextView tv_doctor_name;
        TextView hosptailName;
        ImageView avatar_doctor;
        LinearLayout ll_cost;
        View line;
        EditText tv_cost;

        public Vh(View itemView) {
            super(itemView);
            btn_delete = (Button) itemView.findViewById(R.id.img_delete);
            tv_doctor_name = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            avatar_doctor = (ImageView) itemView.findViewById(R.id.avatar_doctor);
            hosptailName = (TextView) itemView.findViewById(R.id.hosptailName);
            ll_cost = (LinearLayout) itemView.findViewById(R.id.ll_cost);
            line = (View) itemView.findViewById(R.id.line);
            tv_cost = (EditText) itemView.findViewById(R.id.tv_cost);
            btn_delete.setOnClickListener(mOnClickListener);

        }

        void setData(DoctorBean bean, int position) {
            btn_delete.setTag(position);
            if (bean.isMySelf()) {
                btn_delete.setVisibility(View.GONE);
            } else {
                btn_delete.setVisibility(View.VISIBLE);
            }
            tv_doctor_name.setText(bean.getName());
            hosptailName.setText(bean.getHosName());
            ImgLoader.displayAvatar(mContext, bean.getHeader(), avatar_doctor);
            ll_cost.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

            // The previous watcher is kept in the field's tag and removed before setText.
            // Otherwise setText on a recycled row would fire the old watcher and write this bean's
            // fee into the bean the row showed before, and watchers would pile up on each bind.
            if (tv_cost.getTag() instanceof TextWatcher) {
                tv_cost.removeTextChangedListener((TextWatcher) tv_cost.getTag());
            }
            tv_cost.setText(bean.getCustomerFee());

            // On every bind, replaces any filters on the field with a single MoneyInputFilter
            // built with 1E7.
            InputFilter[] filters = {new MoneyInputFilter(1E7)};
            tv_cost.setFilters(filters);

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable content) {
                    // An emptied field stores "0" rather than an empty fee.
                    String data = tv_cost.getText().toString().trim();
                    if (!TextUtils.isEmpty(data)) {
                        bean.setCustomerFee(data);
                    } else {
                        bean.setCustomerFee("0");
                    }
                    onTextChanged.onchange();
                }
            };
            // Added only after setText, so binding a row does not itself trigger onchange.
            tv_cost.addTextChangedListener(textWatcher);
            tv_cost.setTag(textWatcher);
        }

    }

    /**
     * Lets the host react after any doctor's fee is edited.
     */
    public interface OnTextChanged {
        void onchange();
    }
}
