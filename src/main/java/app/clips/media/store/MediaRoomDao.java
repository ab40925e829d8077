/*
 * Implements the media DAO over Room. Writes go through statements built once in the constructor,
 * and each read builds its own RoomSQLiteQuery. Each suspend method wraps a callable and passes it
 * to execute(), which runs writes on the transaction executor and reads on the query executor
 * under withContext. The two type-filtered reads instead return LiveData from the invalidation
 * tracker, which reruns their callable whenever syravan_media changes.
 */
package app.clips.media.store;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;
import net.syravan.android.clips.models.media.ClipsMediaType;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.MediaTypeConverters;

/**
 * Holds the statements and bind logic for the syravan_media table; converters here also decode
 * rows in the list callables, so encoding and decoding share one instance.
 */
public final class MediaRoomDao implements MediaDao {
  public final RoomDatabase database;
  /**
   * Compiles the INSERT once and binds one ClipsMediaRoomDto into it for each insert.
   */
  public final EntityInsertionAdapter<ClipsMediaRoomDto> insertionAdapter;
  public final EntityDeletionOrUpdateAdapter<ClipsMediaRoomDto> deletionAdapter;
  /**
   * Used by UpdateMediaCallable; rewrites every column of the row whose id matches the media's id.
   */
  public final EntityDeletionOrUpdateAdapter<ClipsMediaRoomDto> updateAdapter;
  /**
   * Shared with DeleteAllMediaCallable, which acquires and releases it around each purge.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public final MediaTypeConverters converters = new MediaTypeConverters();

  public MediaRoomDao(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ClipsMediaRoomDto>(database) {
      @Override
      public String createQuery() {
        // Placeholder order matches the column list, and bind indexes 1 to 14 in bind() follow it, so
        // a new column means editing both in the same order. OR ABORT makes a constraint conflict
        // fail this statement instead of replacing a row.
        return "INSERT OR ABORT INTO `syravan_media` (`title`,`type`,`creationDate`,`duration`,`publicMediaUrl`,`privateMediaUrl`,`thumbnailUrl`,`favourite`,`voiceEffect`,`hasBackgroundEffect`,`pendingDelete`,`exportable`,`mediaUrl`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClipsMediaRoomDto value) {
        // Text columns bind SQL NULL when the value or its converted form is null, so a missing
        // title or URL is stored as NULL rather than as text.
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        final String _tmp = converters.fromMediaType(value.type);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = converters.fromDate(value.creationDate);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Duration is bound as a number with no null check, and each flag is stored as 1 or 0; for
        // example favourite true binds 1 at index 8.
        stmt.bindLong(4, value.duration);
        final String _tmp_2 = converters.fromUrl(value.publicMediaUrl);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = converters.fromUrl(value.privateMediaUrl);
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = converters.fromUrl(value.thumbnailUrl);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final int _tmp_5 = value.favourite ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
        if (value.voiceEffect == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.voiceEffect);
        }
        final int _tmp_6 = value.hasBackgroundEffect ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        final int _tmp_7 = value.pendingDelete ? 1 : 0;
        stmt.bindLong(11, _tmp_7);
        final int _tmp_8 = value.exportable ? 1 : 0;
        stmt.bindLong(12, _tmp_8);
        final String _tmp_9 = converters.fromUrl(value.mediaUrl);
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_9);
        }
        if (value.getMediaId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMediaId());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ClipsMediaRoomDto>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `syravan_media` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClipsMediaRoomDto value) {
        // Only the id is bound, so rows are matched by id alone; with a null id the test id = NULL
        // matches nothing.
        if (value.getMediaId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMediaId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ClipsMediaRoomDto>(database) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: fourteen set every column, and the last one picks the row by its
        // current id.
        return "UPDATE OR ABORT `syravan_media` SET `title` = ?,`type` = ?,`creationDate` = ?,`duration` = ?,`publicMediaUrl` = ?,`privateMediaUrl` = ?,`thumbnailUrl` = ?,`favourite` = ?,`voiceEffect` = ?,`hasBackgroundEffect` = ?,`pendingDelete` = ?,`exportable` = ?,`mediaUrl` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClipsMediaRoomDto value) {
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        final String _tmp = converters.fromMediaType(value.type);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = converters.fromDate(value.creationDate);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.duration);
        final String _tmp_2 = converters.fromUrl(value.publicMediaUrl);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = converters.fromUrl(value.privateMediaUrl);
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = converters.fromUrl(value.thumbnailUrl);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final int _tmp_5 = value.favourite ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
        if (value.voiceEffect == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.voiceEffect);
        }
        final int _tmp_6 = value.hasBackgroundEffect ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        final int _tmp_7 = value.pendingDelete ? 1 : 0;
        stmt.bindLong(11, _tmp_7);
        final int _tmp_8 = value.exportable ? 1 : 0;
        stmt.bindLong(12, _tmp_8);
        final String _tmp_9 = converters.fromUrl(value.mediaUrl);
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_9);
        }
        if (value.getMediaId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMediaId());
        }
        // Index 15 binds the id again for the WHERE clause, after index 14 writes it back into the
        // id column, so the row keeps its id; both come from getMediaId().
        if (value.getMediaId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMediaId());
        }
      }
    };
    // The DELETE is compiled once and reused across purges through acquire() and release().
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row in syravan_media is removed.
        final String query = "DELETE FROM syravan_media";
        return query;
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public Object insertMedia(ClipsMediaRoomDto media, Continuation<? super Long> continuation) {
    // Resumes the caller with the new row id from insertAndReturnId() once the insert commits.
    return execute(true, new InsertMediaCallable(this, media), continuation);
  }

  @Override
  public Object updateMedia(ClipsMediaRoomDto media, Continuation<? super Unit> continuation) {
    return execute(true, new UpdateMediaCallable(this, media), continuation);
  }

  @Override
  public Object deleteMedia(ClipsMediaRoomDto media, Continuation<? super Unit> continuation) {
    return execute(true, new DeleteMediaCallable(this, media), continuation);
  }

  @Override
  public Object purgeAll(Continuation<? super Unit> continuation) {
    return execute(true, new DeleteAllMediaCallable(this), continuation);
  }

  // Rows waiting for their delete to be confirmed are left out of both lists.
  @Override
  @SuppressWarnings("unchecked")
  public LiveData<List<ClipsMediaRoomDto>> getMediaByType(ClipsMediaType type) {
    // The second argument to acquire() is the number of bind slots and must match the
    // placeholders: one here, two in the favourite query, none for pending deletes.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "SELECT * FROM syravan_media WHERE type = ? AND pendingDelete = 0", 1);
    bindType(query, 1, type);
    // The table list tells the invalidation tracker which changes rerun the query; false means the
    // callable is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(
        new String[]{"syravan_media"}, false, new MediaListCallable(this, query));
  }

  @Override
  @SuppressWarnings("unchecked")
  public LiveData<List<ClipsMediaRoomDto>> getFavouriteMediaByType(ClipsMediaType type, boolean favourite) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "SELECT * FROM syravan_media WHERE type = ? AND favourite = ? AND pendingDelete = 0", 2);
    bindType(query, 1, type);
    // The flag is bound as 1 or 0, the same form bind() writes, so true matches rows stored with
    // favourite = 1.
    query.bindLong(2, favourite ? 1 : 0);
    return database.getInvalidationTracker().createLiveData(
        new String[]{"syravan_media"}, false, new MediaListAltCallable(this, query));
  }

  // EXISTS always gives one row, 0 or 1, so the result is never null.
  @Override
  public Object hasMediaWithTitle(String title, Continuation<? super Boolean> continuation) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "SELECT EXISTS(SELECT 1 FROM syravan_media WHERE title = ?)", 1);
    query.bindString(1, title);
    // Reads use the query executor, and the caller resumes with the Boolean from
    // MediaExistsCallable.
    return execute(false, new MediaExistsCallable(this, query), continuation);
  }

  // The list callable releases its query once it is collected.
  @Override
  public Object getPendingDeletes(Continuation<? super List<ClipsMediaRoomDto>> continuation) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "SELECT * FROM syravan_media WHERE pendingDelete = 1", 0);
    // Unlike the two LiveData reads, this runs the list once through the coroutine path and
    // returns only the rows whose delete is still pending.
    return execute(false, new MediaListCallable(this, query), continuation);
  }

  private void bindType(RoomSQLiteQuery query, int index, ClipsMediaType type) {
    final String value = converters.fromMediaType(type);
    // A type that the converter turns into null binds NULL, and type = NULL matches no row, so
    // such a lookup yields an empty list.
    if (value == null) {
      query.bindNull(index);
    } else {
      query.bindString(index, value);
    }
  }

  // Runs the callable on the database's transaction executor (writes) or query executor (reads)
  // and resumes the caller with its result.
  @SuppressWarnings({"unchecked", "rawtypes"})
  private Object execute(boolean inTransaction, Callable callable, Continuation continuation) {
    final Executor executor = inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
    // The lambda cannot throw checked exceptions, so those are wrapped in IllegalStateException;
    // runtime exceptions pass through unchanged.
    final Function2 block = (scope, cont) -> {
      try {
        return callable.call();
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    };
    // withContext switches to a dispatcher built from the executor and returns either the result
    // or the coroutine suspension marker to the Kotlin caller.
    return BuildersKt.withContext(ExecutorsKt.from(executor), block, continuation);
  }
}
