/*
 * Room database holding the em_users table of chat user entities at schema version 1, with userDao
 * as its only data access object.
 */
package com.belvero.nccndoctor.common.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.hyphenate.easeim.common.db.dao.EmUserDao;
import com.hyphenate.easeim.common.db.entity.EmUserEntity;

/**
 * 当前用户的本地数据库，实现类为 AppDatabase_Impl
 */
@Database(entities = {EmUserEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract EmUserDao userDao();
}
