package app.clips.media.store

import androidx.room.Dao

/**
 * Declares no queries; callers reach the queries through the concrete DAO type.
 */
@Dao
interface MediaDao {
}
