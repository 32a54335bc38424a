/*
 * Hosts LoginFragment and sends the user to the main screen once the shared LoginViewModel reports
 * a page selection. The position extra given to forward is kept until a successful login. At that
 * point it is broadcast on the login_success bus before the main screen opens.
 */
package com.belvero.nccndoctor.section.doctor_login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.section.base.BaseInitActivity;
import com.belvero.nccndoctor.section.doctor_home.activity.NewMainActivity;
import com.belvero.nccndoctor.section.doctor_login.fragment.LoginFragment;
import com.belvero.nccndoctor.section.doctor_login.viewmodels.LoginViewModel;
import com.hyphenate.easeui.livedatas.LiveDataBus;

public class LoginActivity extends BaseInitActivity {

  private int choosePosition;

  public static void forward(Context context, int i) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("position", i);
    context.startActivity(intent);
  }

  @Override
  protected void initSystemFit() {
    setFitSystemForTheme(false, R.color.transparent);
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // A missing extra defaults to 0, which is then the value login_success broadcasts.
    choosePosition = getIntent().getIntExtra("position", 0);
    getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, new LoginFragment()).commit();
  }

  @Override
  protected void initData() {
    super.initData();
    // Scoped to this activity, so any fragment that requests LoginViewModel from the same activity
    // shares this instance and its page selection.
    LoginViewModel loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    loginViewModel.getPageSelect().observe(this, position -> {
      if (position == 1) {
        // 登陆成功
        LiveDataBus.get().with("login_success").postValue(choosePosition);
        NewMainActivity.startAction(mContext);
        finish();
      }
      // Value 2 opens the main screen without broadcasting anything; values other than 1 and 2 are
      // ignored and the activity stays open.
      if (position == 2) {
        // 跳转主页
        NewMainActivity.startAction(mContext);
        finish();
      }
    });
  }

}
