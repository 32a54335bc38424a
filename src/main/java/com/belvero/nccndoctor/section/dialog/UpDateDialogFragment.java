/*
 * Shows a full-screen update dialog with a scrollable message from the caller, and opens a fixed
 * download page when the update button is tapped. showDialog stores the text in the fragment
 * arguments under "content". initArgument reads it back, initView finds the text view, and
 * initData fills it, so those steps must run before initData. Tapping the outer area dismisses the
 * dialog.
 */
package com.belvero.nccndoctor.section.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.base.BaseDialogFragment;
import com.hyphenate.easeui.utils.StatusBarCompat;

public class UpDateDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public   static void showDialog(BaseActivity mActivity, String content)
    {
        UpDateDialogFragment fragment = new UpDateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // A null tag means this dialog cannot later be found by tag through the fragment manager.
        fragment.show(ft, null);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setLightStatusBar(mContext,false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Both sizes are MATCH_PARENT, so the dialog window fills the screen in each direction.
        setDialogParams(MATCH_PARENT, MATCH_PARENT, 0.60F);
    }

    @Override
    public void initArgument() {
        super.initArgument();
         Bundle bundle = getArguments();
        // Without arguments, content stays null and the text view shows nothing.
        if (bundle != null) {
           content = bundle.getString("content");
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_content=(TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void initListener() {
        findViewById(R.id.out_parent).setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        tv_content.setText(content);
        // Lets a message longer than the view scroll instead of being cut off.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_parent:
                dismiss();
                break;
            case R.id.tv_update:
                // Open the download page in an external browser
                Intent i=new Intent();
                // The system chooses the app for this URI; startActivity throws
                // ActivityNotFoundException if no app can handle it.
                i.setAction("android.intent.action.VIEW");
                i.setData(Uri.parse(downloadUrl));
                mContext.startActivity(i);
                break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }
   TextView tv_content;
   String content;
    /**
     * Every update prompt sends the user to this one fixed address.
     */
    String  downloadUrl="https://www.pgyer.com/j5KY";
}
