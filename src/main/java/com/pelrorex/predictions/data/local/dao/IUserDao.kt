/*
 * Room access to the stored user profile. The update and delete queries have no WHERE clause, so
 * they touch every user row; getMyProfile returns the first row with a positive id.
 */
package com.pelrorex.predictions.data.local.dao

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Query
import com.pelrorex.predictions.data.local.table.UserTable

@Dao
abstract class IUserDao : IBaseDao<UserTable> {
	@Query("UPDATE user SET email = :email")
	abstract suspend fun updateEmail(email: String)

	@Query("UPDATE user SET name = :name")
	abstract suspend fun updateName(name: String)

	@Query("UPDATE user SET surname = :surname")
	abstract suspend fun updateSurname(surname: String)

	@Query("UPDATE user SET avatar = :avatar")
	abstract suspend fun updateAvatar(avatar: String)

	@Query("DELETE FROM user")
	abstract suspend fun deleteMyProfile()

	@Query("SELECT * FROM user WHERE id > 0 LIMIT 1")
	abstract suspend fun getMyProfile(): UserTable?

	@WorkerThread
	open suspend fun recreateUser(table: UserTable) {
		// Removes the row with this primary key before inserting the given one.
		delete(table)
		insert(table)
	}

}
