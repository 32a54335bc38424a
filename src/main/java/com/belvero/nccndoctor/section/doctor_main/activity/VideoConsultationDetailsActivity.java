/*
 * Shows one booking passed in as a serializable "booking" extra and lets the doctor accept or
 * reject it, optionally with a changed date and start time. initData fills the views and picks
 * which panel shows from the booking's type. The date and time pickers overwrite the bookingData
 * and changeTime fields, which onClick joins into the timestamp sent with setBookingAgree. After a
 * successful accept or reject, it posts "ref_book" on LiveDataBus so the list screen reloads, then
 * finishes.
 */
package com.belvero.nccndoctor.section.doctor_main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.glide.ImgLoader;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.utils.DateUtil;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.WordUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.BookingModel;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.hyphenate.easeui.livedatas.LiveDataBus;

public class VideoConsultationDetailsActivity extends DoctorBaseActivity implements View.OnClickListener {

    /**
     * 传递过来的预约数据
     */
    BookingModel booking;

    TextView tv_date, tv_dateTime, tv_item, tv_length, tv_actual, tv_price, tv_status, tv_Qr_code;
    TextView tv_pat_name;
    ImageView avatar_doctor;
    LinearLayout ll_button, actual_time, ll_status;

    /**
     * 更改后的日期
     */
    String bookingData;
    /**
     * 更改后的时间
     */
    String changeTime;

    /**
     * The bean goes into the Intent as a Serializable extra under "booking", the key initView
     * reads back.
     */
    public static void forward(Context context, BookingModel bean) {
        Intent intent = new Intent(context, VideoConsultationDetailsActivity.class);
        intent.putExtra("booking", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_details;
    }

    @Override
    protected void initView() {
        // If the extra is missing, booking stays null and initData leaves every view as laid out.
        booking = (BookingModel) getIntent().getSerializableExtra("booking");

        avatar_doctor = findViewById(R.id.avatar_doctor);
        tv_pat_name = findViewById(R.id.tv_pat_name);
        tv_dateTime = findViewById(R.id.tv_dateTime);
        tv_date = findViewById(R.id.tv_date);
        tv_length = findViewById(R.id.tv_length);
        tv_item = findViewById(R.id.tv_item);
        tv_price = findViewById(R.id.tv_price);
        tv_status = findViewById(R.id.tv_status);
        tv_Qr_code = findViewById(R.id.tv_Qr_code);
        tv_actual = findViewById(R.id.tv_actual);
        actual_time = findViewById(R.id.actual_time);
        ll_status = findViewById(R.id.ll_status);
        ll_button = findViewById(R.id.ll_button);

        // All five clickable views share onClick, which tells them apart by id.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_date).setOnClickListener(this);
        findViewById(R.id.tv_dateTime).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_Qr_code).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (booking != null) {
            setTitle(booking.getPatientName() + "的视频咨询");
            ImgLoader.displayAvatar(mContext, booking.getPatientHeader(), avatar_doctor);
            tv_pat_name.setText(booking.getPatientName());
            // The creation date goes through DateUtil.dateStr15 and then dateStr7, the same pair
            // the date picker uses, so an untouched date and a picked date share one format.
            bookingData = DateUtil.dateStr7(DateUtil.dateStr15(booking.getCreateDate()));
            tv_date.setText(bookingData);
            // Seconds are appended so changeTime can follow the date as a full time: a start time
            // of "14:30" becomes "14:30:00", while the view keeps "14:30".
            changeTime = booking.getStartTime() + ":00";
            tv_dateTime.setText(booking.getStartTime());
            tv_item.setText(booking.getItem());
            tv_length.setText(booking.getLength() + "分钟");
            tv_price.setText(WordUtil.getString(R.string.money_symbol) + booking.getPrice());
            tv_actual.setText(booking.getStartTime() + "-" + booking.getEndTime());

            // Type -1 is the only case that shows the accept/reject buttons and hides the status
            // row; type 2 also reveals the QR-code view. A type with no matching case leaves
            // visibility as in the layout.
            switch (booking.getType()) {
                case -1://待同意
                    tv_status.setText("待同意");
                    ll_button.setVisibility(View.VISIBLE);
                    ll_status.setVisibility(View.GONE);
                    break;
                case 0://未开始
                    tv_status.setText("未开始");
                    ll_button.setVisibility(View.GONE);
                    ll_status.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_status.setText("等待患者发起");
                    ll_button.setVisibility(View.GONE);
                    ll_status.setVisibility(View.VISIBLE);
                    break;
                case 4://未到时间
                    tv_status.setText("未到时间");
                    ll_button.setVisibility(View.GONE);
                    ll_status.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_status.setText("进行中");
                    ll_button.setVisibility(View.GONE);
                    ll_status.setVisibility(View.VISIBLE);
                    tv_Qr_code.setVisibility(View.VISIBLE);
                    break;
                case 3://已结束
                    tv_status.setText("已结束");
                    ll_button.setVisibility(View.GONE);
                    ll_status.setVisibility(View.VISIBLE);
                    break;
                case -2://取消
                    tv_status.setText("已取消");
                    ll_button.setVisibility(View.GONE);
                    ll_status.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Built on each tap from whatever the pickers last set; with bookingData "D" and
        // changeTime "14:30:00" it is "D 14:30:00".
        final String mData = bookingData + " " + changeTime;
        Log.e("bookingData=", mData);
        if (v.getId() == R.id.tv_cancel) {//拒绝
            DialogUtil.showSimpleDialog(mContext, "是否拒绝邀请？", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    // The reject path sends "0". Only onSuccess is overridden, so after a failed
                    // request the screen stays open.
                    MainHttpUtil.setBookingAgree(booking.getId(), "0", mData, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Posting before finish lets the list screen's "ref_book" observer
                            // reload it.
                            LiveDataBus.get().with("ref_book").postValue("ref_book");
                            VideoConsultationDetailsActivity.this.finish();
                        }
                    });
                }
            });
        } else if (v.getId() == R.id.tv_confirm) {//同意
            DialogUtil.showSimpleDialog(mContext, "是否同意邀请？", new DialogUtil.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    // Same request as rejecting, with "1" as the second argument.
                    MainHttpUtil.setBookingAgree(booking.getId(), "1", mData, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            LiveDataBus.get().with("ref_book").postValue("ref_book");
                            VideoConsultationDetailsActivity.this.finish();
                        }
                    });
                }
            });
        } else if (v.getId() == R.id.tv_Qr_code) {

        } else if (v.getId() == R.id.tv_date) {
            DialogUtil.showDatePickerDialog(mContext, new DialogUtil.DataPickerCallback() {
                @Override
                public void onConfirmClick(String formatDate) {
                    // The picked date goes through the same DateUtil pair as the initial value, so
                    // mData keeps one date format.
                    bookingData = DateUtil.dateStr7(DateUtil.dateStr15(formatDate));
                    tv_date.setText(bookingData);
                }
            });
        } else if (v.getId() == R.id.tv_dateTime) {
            DialogUtil.onTimePicker(mContext, new DialogUtil.TimePickerCallback() {
                @Override
                public void onConfirmClick(String stringDate, String stringDate2) {
                    // Only the first picker value is used; ":00" is added to match the form of the
                    // initial changeTime.
                    changeTime = stringDate + ":00";
                    tv_dateTime.setText(stringDate);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the booking-agree path, the request this screen sends, after the base class
        // has run its onDestroy.
        MainHttpUtil.cancel("/diagnosis/info/bookingAgree");
    }
}
