package com.belvero.nccndoctor.section.base;

/**
 * 登录相关的Activity基类
 */
public abstract class BaseLoginActivity extends BaseInitActivity {

}
