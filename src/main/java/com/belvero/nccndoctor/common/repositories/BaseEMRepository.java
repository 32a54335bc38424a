/*
 * Base for repositories that reach the Hyphenate chat SDK through its EMClient singleton: login
 * state, current user, and loading of local conversations and groups.
 */
package com.belvero.nccndoctor.common.repositories;

import com.hyphenate.chat.EMClient;

/**
 * 仓库基类：环信SDK的常用入口
 */
public class BaseEMRepository {

    /**
     * 是否已登录环信（含自动登录）
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    /**
     * 从本地加载所有会话和群组
     */
    public void loadAllConversationsAndGroups() {
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();
    }
}
