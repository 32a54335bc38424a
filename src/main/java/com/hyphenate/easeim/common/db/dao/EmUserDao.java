/*
 * Room data access for em_users: rows are written as EmUserEntity and read back as EaseUser.
 * Inserts overwrite rows with a clashing key. LiveData queries emit again whenever the table
 * changes, while the plain List queries return at once on the calling thread.
 */
package com.hyphenate.easeim.common.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.hyphenate.easeim.common.db.entity.EmUserEntity;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * em_users 表：联系人（contact = 0）和黑名单（contact = 1）
 */
@Dao
public interface EmUserDao {

    /**
     * REPLACE overwrites an existing row with the same key; the returned list holds one row id per
     * inserted user.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(EmUserEntity... user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<EmUserEntity> users);

    /**
     * Returned as a list, which is empty when no username matches.
     */
    @Query("select * from em_users where username = :id")
    LiveData<List<EaseUser>> loadUserById(String id);

    @Query("select * from em_users where contact = 0")
    LiveData<List<EaseUser>> loadUsers();

    @Query("select * from em_users where contact = 0")
    List<EaseUser> loadContacts();

    @Query("select * from em_users where contact = 1")
    LiveData<List<EaseUser>> loadBlackUsers();

    @Query("select * from em_users where contact = 1")
    List<EaseUser> loadBlackEaseUsers();

    /**
     * Usernames of every row, contacts and blacklisted alike.
     */
    @Query("select username from em_users")
    List<String> loadAllUsers();

    @Query("select * from em_users")
    List<EaseUser> loadAllEaseUsers();

    /**
     * Returns the number of rows deleted.
     */
    @Query("delete from em_users")
    int clearUsers();

    @Query("delete from em_users where contact = 1")
    int clearBlackUsers();

    /**
     * Deletes the row whatever its contact value.
     */
    @Query("delete from em_users where username = :arg0")
    int deleteUser(String arg0);
}
