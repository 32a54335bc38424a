/*
 * Bottom sheet for managing a patient's labels. Its existing labels, minus any entry whose id is
 * "add" or "modification", are drawn as tappable items in an AutoFlowLayout. Tapping one sends
 * that label id and the patient id to insertPatientLabelRelation, and success is reported with a
 * deletion message. A typed label is first created with doctorCustomLabelInsert, and the returned
 * id is then linked to the patient the same way. Each successful final request notifies the
 * listener and dismisses. setPatientsBean must be called before the activity is created, or no
 * labels are shown.
 */
package com.belvero.nccndoctor.section.doctor_main.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.common.widget.AutoFlowLayout;
import com.belvero.nccndoctor.common.widget.FlowAdapter;
import com.belvero.nccndoctor.section.doctor_home.bean.LabelBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientsBean;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LabelSetDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private OnDialogSaveClickListener onSaveClickListener;
    private EditText inputLabel;
    private AutoFlowLayout fly_secondary;
    /**
     * Starts empty and is replaced by the patient's label list in initData; the flow adapter's
     * item views read names from it by position.
     */
    private List<LabelBean> labelBeans = new ArrayList<>();
    /**
     * Overwritten by every item view that getView inflates, so these refer to the most recently
     * built item only.
     */
    private TextView tv_name;
    private ImageView img_arrow;
    private PatientsBean patientsBean;
    private FlowAdapter<LabelBean> labelBeanFlowAdapter;
    private int position;

    @Override
    protected void setWindowAttributes(Window window) {
        // The sheet spans the full width, takes its content's height and is anchored to the bottom
        // of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputLabel = findViewById(R.id.inputLabel);
        fly_secondary = findViewById(R.id.fly_secondary);
        findViewById(R.id.btn_add_label).setOnClickListener(this);
        //过滤emoji表情
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);

                // As in the drug dialog, any inserted chunk with a matching character is dropped
                // whole after a toast, and null keeps the input.
                if (emojiMatcher.find()) {

                    CustomToastUtils.showToast("不支持输入表情");

                    return "";

                }
                return null;
            }
        };
        inputLabel.setFilters(new InputFilter[]{emojiFilter});

        initData();


    }

    private void initData() {
        // Without a patient bean nothing is loaded and the layout stays empty.
        if (patientsBean != null) {
            labelBeans = patientsBean.getPatientLabel();
            DoctorLog.e("initData---", JSON.toJSONString(labelBeans));
            // Removes the two control entries in place, and i-- after a removal rechecks the slot
            // the next element shifted into. For ids add, modification, x: at i=0 add is removed,
            // i returns to 0 and modification is removed, then x sits at index 0 and is kept.
            for (int i = 0; i < labelBeans.size(); i++) {
                if (labelBeans.get(i).getId().equals("add")||labelBeans.get(i).getId().equals("modification") ) {
                    labelBeans.remove(i);
                    i--;
                }
            }
            // The adapter is built once and reused; each call gives it the current list and
            // reattaches it to the layout.
            if (labelBeanFlowAdapter == null) {
                labelBeanFlowAdapter = new FlowAdapter<LabelBean>() {
                    @Override
                    public View getView(int position) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_have_lable, null);
                        tv_name = view.findViewById(R.id.tv_name);
                        img_arrow = view.findViewById(R.id.img_arrow);
                        tv_name.setText(labelBeans.get(position).getLabelName());
                        return view;
                    }
                };
            }
            labelBeanFlowAdapter.setList(labelBeans);
            fly_secondary.setAdapter(labelBeanFlowAdapter);
            fly_secondary.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int mPosition, View view) {


                    // The tapped position is looked up in labelBeans, the list just given to the
                    // adapter, and its id is sent with the patient id.
                    MainHttpUtil.insertPatientLabelRelation(labelBeans.get(mPosition).getId(),
                            patientsBean.getPatientId(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {
                                    // The listener is null after onDestroy, hence the check before
                                    // notifying.
                                    if (onSaveClickListener != null) {
                                        onSaveClickListener.onDialogSaveCallBack();
                                    }
                                    ToastUtils.show("删除成功");
                                    dismiss();
                                }
                            });
                }
            });

        }

    }

    public void setPatientsBean(PatientsBean patientsBean) {
        this.patientsBean = patientsBean;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_label) {
            // Trimmed input must be non-empty and at most 10 characters, so an 11-character label
            // is refused with a toast before any request is made.
            String label = inputLabel.getText().toString().trim();
            if (TextUtils.isEmpty(label)) {
                ToastUtils.show("请先输入要新增的标签");
                return;
            }
            if (label.length()>10){
                ToastUtils.show("标签建议不超过10个字符");
                return;
            }

            // Two chained requests: the first creates the custom label, and its info string is
            // used as the new label's id in the second, which links it to the patient. Only the
            // second request's success notifies the listener and dismisses.
            MainHttpUtil.doctorCustomLabelInsert(label, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    String data = info;
                    MainHttpUtil.insertPatientLabelRelation(data, patientsBean.getPatientId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (onSaveClickListener != null) {
                                onSaveClickListener.onDialogSaveCallBack();
                            }
                            ToastUtils.show("添加成功");
                            dismiss();
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        onSaveClickListener = null;
        super.onDestroy();
    }

    public void setOnSaveListener(OnDialogSaveClickListener onSaveClickListener) {
        this.onSaveClickListener = onSaveClickListener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_label_set;
    }

    /**
     * Carries no data, so the caller learns only that a label change succeeded.
     */
    public interface OnDialogSaveClickListener {
        void onDialogSaveCallBack();
    }
}
