/*
 * Adds the last nickname change time, as a long, to the EaseUser fields; it is 0 until set.
 */
package com.hyphenate.easeim.common.db.entity;

import com.hyphenate.easeui.domain.EaseUser;

// em_users 表的一行：联系人信息及昵称修改时间
public class EmUserEntity extends EaseUser {
    private long modifyNicknameTimestamp;

    public long getModifyNicknameTimestamp() {
        return modifyNicknameTimestamp;
    }

    public void setModifyNicknameTimestamp(long modifyNicknameTimestamp) {
        this.modifyNicknameTimestamp = modifyNicknameTimestamp;
    }
}
