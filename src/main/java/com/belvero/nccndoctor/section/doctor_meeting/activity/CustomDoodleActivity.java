/*
 * Lets the user draw over an image. startActivityForResult passes DoodleParams, initIntent reads
 * them and may switch to fullscreen, and initView decodes the image, builds a DoodleView over it
 * and wires a size SeekBar and seven buttons. The save button hands the work to the view, which
 * calls back onSaved with the edited bitmap; that callback writes a PNG into the cache photo
 * directory and finishes with the file path or the error code. The unit field converts brush size
 * on screen into image pixels and is shared by initView and the SeekBar listener.
 */
package com.belvero.nccndoctor.section.doctor_meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.FileUtils;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;

import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;

/**
 * 截图涂鸦：画笔、橡皮擦、颜色、粗细、撤销、清空；完成后返回编辑后的图片路径 key_image_path，出错时结果码 -111
 */
public class CustomDoodleActivity extends BaseInitActivity implements IDoodleListener, View.OnClickListener {
    public static final String KEY_PARAMS = "key_doodle_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final int RESULT_ERROR = -111;

    private DoodleParams params;
    private DoodleView doodleView;
    private int color;
    //图片像素与屏幕像素之比，粗细按屏幕上的大小换算
    private float unit;

    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode) {
        Intent intent = new Intent(activity, CustomDoodleActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_doodle;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        params = intent.getParcelableExtra(KEY_PARAMS);
        // Fullscreen is added only when params exist and ask for it.
        if (params != null && params.mIsFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Missing params and an unreadable path both give a null bitmap and take the error path
        // below.
        Bitmap bitmap = params == null ? null : BitmapFactory.decodeFile(params.mImagePath);
        if (bitmap == null) {
            // Result and finish come before any view setup, and the return keeps the rest of
            // initView from running with no image.
            setResult(RESULT_ERROR, new Intent());
            finish();
            return;
        }
        // Example: a 2160px-wide image on a 1080px-wide screen gives unit 2, so size 5 draws 10
        // image pixels; images narrower than the screen clamp to 1.
        unit = Math.max(1f, bitmap.getWidth() / (float) getResources().getDisplayMetrics().widthPixels);
        color = params.mPaintColor;
        doodleView = new DoodleView(this, bitmap, this);
        doodleView.setColor(color);
        doodleView.setSize(params.mPaintUnitSize * unit);
        ((FrameLayout) findViewById(R.id.fl_doodle)).addView(doodleView);
        SeekBar sizeBar = findViewById(R.id.sb_size);
        // The SeekBar holds the unscaled size, and the listener multiplies it by unit just as the
        // initial setSize does.
        sizeBar.setProgress((int) params.mPaintUnitSize);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1 so the brush size never becomes zero.
                doodleView.setSize(Math.max(1, progress) * unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        int[] buttons = {R.id.btn_back, R.id.btn_save, R.id.btn_pen, R.id.btn_eraser, R.id.btn_color, R.id.btn_undo, R.id.btn_clear};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_save) {
            // The edited bitmap comes back through onSaved, which sets the result and finishes.
            doodleView.save();
        } else if (id == R.id.btn_pen) {
            doodleView.setPen(DoodlePen.BRUSH);
        } else if (id == R.id.btn_eraser) {
            doodleView.setPen(DoodlePen.ERASER);
        } else if (id == R.id.btn_color) {
            ColorPickerDialogBuilder.with(mContext)
                    .initialColor(color)
                    .showAlphaSlider(false)
                    .setPositiveButton(R.string.cmm_continue, (dialog, selectedColor, allColors) -> {
                        // Picking a colour also switches to the brush pen, even if the eraser was
                        // active.
                        color = selectedColor;
                        doodleView.setPen(DoodlePen.BRUSH);
                        doodleView.setColor(selectedColor);
                    })
                    .setNegativeButton(R.string.cmm_cancel, null)
                    .build()
                    .show();
        } else if (id == R.id.btn_undo) {
            doodleView.undo();
        } else if (id == R.id.btn_clear) {
            doodleView.clear();
        }
    }

    /**
     * 涂鸦完成：保存为新图片并返回路径
     */
    @Override
    public void onSaved(Bitmap bitmap) {
        // The mkdirs result is not checked; if the directory cannot be made, opening the stream
        // fails and the error result is set.
        File dir = FileUtils.getCachePhotoDir(mContext);
        dir.mkdirs();
        File file = new File(dir, FileUtils.getDateName("Doodle") + ".png");
        // try-with-resources closes the stream on both paths, and any exception, not only an IO
        // one, maps to RESULT_ERROR.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, file.getPath()));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent());
        }
        // finish runs after either result, so the caller always receives one from this path.
        finish();
    }
}
