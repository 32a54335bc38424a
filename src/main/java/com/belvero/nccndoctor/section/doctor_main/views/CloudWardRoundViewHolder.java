/*
 * Builds the form for a cloud ward round (云查房) request and sends it. All input is collected on one
 * CreateConsultation object: doctors arrive through setList, the date range comes from the popup
 * picker and the time range from the time dialog. submitConsultation checks doctors, then date,
 * then time. It then posts the request and, on success, broadcasts on the "consultation"
 * LiveDataBus channel. Clicking a selected doctor removes them and rebuilds the request's doctor
 * ids.
 */
package com.belvero.nccndoctor.section.doctor_main.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.doubleDatePicker.DatePopupWindow;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.interfaces.OnItemClickListener;
import com.belvero.nccndoctor.common.model.DoctorBean;
import com.belvero.nccndoctor.common.utils.CustomToastUtils;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.section.doctor_main.activity.DoctorListActivity;
import com.belvero.nccndoctor.section.doctor_main.adapter.SelectedDoctorAdapter;
import com.belvero.nccndoctor.section.doctor_main.bean.CreateConsultation;
import com.belvero.nccndoctor.section.doctor_main.bean.DoctorIds;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 云查房
 */
public class CloudWardRoundViewHolder extends AbsMainViewHolder implements View.OnClickListener, OnItemClickListener<DoctorBean>, SelectedDoctorAdapter.OnTextChanged {
    private RecyclerView rcy_doctor;
    private List<DoctorBean> doctors;
    private TextView btn_doctor, btn_time;
    private Button tv_send_consultation;
    /**
     * Request under construction. init creates it with the type, and setList, the date picker and
     * the time dialog each fill one part of it before submitConsultation validates it.
     */
    private CreateConsultation createConsultation;
    private SelectedDoctorAdapter mAdapter;
    /**
     * Type number taken from the first construction argument; it is set on the request and also
     * given to the adapter.
     */
    private int mConsultationType;
    private TextView btn_date;
    private View line_date;
    /**
     * Indices of the last date-range pick, -1 until the first pick; they are fed back to the
     * picker so it reopens on the previous choice.
     */
    private int startGroup = -1;
    private int endGroup = -1;
    private int startChild = -1;
    private int endChild = -1;
    public CloudWardRoundViewHolder(Context context, ViewGroup parentView, int consultationType) {
        super(context, parentView, consultationType);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Throws ClassCastException if the first argument is not an Integer, and
        // ArrayIndexOutOfBoundsException if there are no arguments.
        mConsultationType = (int) args[0];
    }

    @Override
    public void init() {
        // Created here so every click handler and setList have a request object to write into.
        createConsultation = new CreateConsultation();
        createConsultation.setType(mConsultationType);
        btn_doctor = findViewById(R.id.btn_doctor);
        btn_doctor.setOnClickListener(this);
        btn_time = findViewById(R.id.btn_time);
        btn_time.setOnClickListener(this);
        tv_send_consultation = findViewById(R.id.tv_send_consultation);
        tv_send_consultation.setOnClickListener(this);
        rcy_doctor = findViewById(R.id.rcy_doctor);
        rcy_doctor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The holder is also passed as the adapter's OnTextChanged listener, so text edits in rows
        // call onchange.
        mAdapter = new SelectedDoctorAdapter(mContext, mConsultationType, this);
        rcy_doctor.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        initConsultationType();
    }

    private void initConsultationType() {
        line_date = findViewById(R.id.line_date);
        line_date.setVisibility(View.VISIBLE);
        btn_date = findViewById(R.id.btn_date);
        // The click is bound to the whole date row rather than to btn_date, and that row is what
        // the date popup anchors on.
        findViewById(R.id.ll_consultation_date).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_cloud_round_view_holder;
    }
    /**
     * Replaces the doctor list and mirrors it into the request, turning each doctor into a
     * DoctorIds of id and customer fee, with an empty or null fee sent as "0". Example: fees "50"
     * and "" become "50" and "0", and the button shows the first doctor's name. A null or empty
     * list clears the ids, so submitConsultation refuses to send, but it leaves the adapter
     * untouched.
     */
    public void setList(List<DoctorBean> doctors) {
        this.doctors = doctors;
        if (doctors != null && doctors.size() > 0) {
            mAdapter.refreshData(this.doctors);
            List<DoctorIds> doctorIdsList = new ArrayList<>();
            for (int i = 0; i < this.doctors.size(); i++) {
                doctorIdsList.add(new DoctorIds(doctors.get(i).getId(),
                        TextUtils.isEmpty(doctors.get(i).getCustomerFee()) ? "0" : doctors.get(i).getCustomerFee()));
            }
            createConsultation.setDoctorIds(doctorIdsList);
            btn_doctor.setText(doctors.get(0).getName());
        } else {
            createConsultation.setDoctorIds(null);
            btn_doctor.setText("请选择医生");
        }
    }
    /**
     * Opens the range popup anchored on the clicked row, starting from today and preselecting the
     * stored indices. On a pick it saves the new indices, shows "start/end" in result and stores
     * both strings as the request's date interval.
     */
    private void createCustomDatePicker(View view, TextView result) {
        new DatePopupWindow.Builder((Activity) mContext, Calendar.getInstance().getTime(), view)
                .setInitSelect(startGroup, startChild, endGroup, endChild)
                .setInitDay(true)
                .setDateOnClickListener(new DatePopupWindow.DateOnClickListener() {
                    @Override
                    public void getDate(String startTime, String endTime, int firstGroupIndex, int dayIndex, int secondGroupIndex, int secondChildIndex) {
                        startGroup = firstGroupIndex;
                        startChild = dayIndex;
                        endGroup = secondGroupIndex;
                        endChild = secondChildIndex;
                        result.setText(startTime + "/" + endTime);
                        createConsultation.setDateInterval(new String[]{startTime, endTime});
                    }
                }).builder();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_doctor) {
            // Opens the doctor list screen; this view sees the chosen doctors only when setList is
            // called.
            DoctorListActivity.forward(mContext, "3");
        } else if (v.getId() == R.id.btn_time) {
            DialogUtil.onTimePicker(mContext, new DialogUtil.TimePickerCallback() {
                @Override
                public void onConfirmClick(String startDate, String endDate) {
                    // Until this callback runs, the time interval stays null and
                    // submitConsultation stops at the time check.
                    createConsultation.setTimeInterval(new String[]{startDate, endDate});
                    btn_time.setText(startDate + "/" + endDate);
                }
            });
        } else if (v.getId() == R.id.tv_send_consultation) {
            submitConsultation();
        } else if (v.getId() == R.id.ll_consultation_date) {
            createCustomDatePicker(v, btn_date);

        }
    }

    /**
     * Each check shows its own prompt and returns at the first gap, in the order doctors, date,
     * time, so nothing is sent with a partial request.
     */
    public void submitConsultation() {
        if (createConsultation.getDoctorIds() == null || createConsultation.getDoctorIds().isEmpty()) {
            CustomToastUtils.showToast("请选择医生");
            return;
        }
        if (createConsultation.getDateInterval() == null) {
            CustomToastUtils.showToast("请选择查房日期");
            return;
        }
        if (createConsultation.getTimeInterval() == null) {
            CustomToastUtils.showToast("请选查房时间段");
            return;
        }
        // Disabled so a second tap cannot send a duplicate request while this one is pending.
        tv_send_consultation.setEnabled(false);
        showLoading();
        MainHttpUtil.createConsultation(createConsultation, new HttpCallback() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.show("邀请已成功发出，请等待被邀请医生加入");
                // ICreateConsultationViewHolder observes this channel and reloads its list when it
                // fires.
                LiveDataBus.get().with("consultation").postValue("consultation");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Turns the button back on and hides loading so the form can be sent again.
                tv_send_consultation.setEnabled(true);
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(DoctorBean bean, int position) {
        if (doctors != null) {
            doctors.remove(position);
            // Needed here because setList skips the adapter once the list has become empty, so the
            // last removal would otherwise stay on screen.
            mAdapter.refreshData(doctors);
            setList(doctors);
        }
    }

    @Override
    public void onchange() {

    }
}
