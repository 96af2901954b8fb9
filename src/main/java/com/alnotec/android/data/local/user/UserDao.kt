/*
 * Room access to cached User rows; saveUsers replaces the whole table.
 */
package com.alnotec.android.data.local.user

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDao {

    @Query("SELECT * FROM User")
    fun getUsers(): LiveData<List<User>>

    /**
     * With no ORDER BY, it is not defined which row comes back if several users are stored.
     */
    @Query("SELECT * FROM User limit 1")
    fun getUser(): LiveData<User>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(users: List<User>)

    @Query("DELETE FROM User")
    fun deleteUsers()

    /**
     * Deletes all users first, so only the given list remains.
     */
    fun saveUsers(users: List<User>) {
        deleteUsers()
        insert(users)
    }
}
