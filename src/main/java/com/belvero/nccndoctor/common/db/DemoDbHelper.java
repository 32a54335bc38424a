/*
 * Process-wide holder of the Room database for the current chat account, with one database file
 * per account, plus a LiveData that reports when the database is ready.
 */
package com.belvero.nccndoctor.common.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

/**
 * 本地数据库：每个环信账号一个数据库
 */
public class DemoDbHelper {
    private static DemoDbHelper instance;
    private final Context mContext;
    private String currentUser;
    private AppDatabase mDatabase;
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();

    private DemoDbHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized DemoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DemoDbHelper(context);
        }
        return instance;
    }

    /**
     * 打开该用户的数据库（换用户时先关闭上一个），完成后通知可以登录
     */
    public void initDb(String user) {
        // Reopening is skipped when the same account already has an open database; for example,
        // account doc01 uses the file em_doc01.db.
        if (mDatabase == null || !TextUtils.equals(currentUser, user)) {
            if (mDatabase != null) {
                mDatabase.close();
            }
            currentUser = user;
            mDatabase = Room.databaseBuilder(mContext, AppDatabase.class, "em_" + user + ".db").build();
        }
        // Posted on every call, including when the database is reused, so observers get the signal
        // on the main thread each time.
        mIsDatabaseCreated.postValue(true);
    }

    public LiveData<Boolean> getDatabaseCreatedObservable() {
        return mIsDatabaseCreated;
    }
}
