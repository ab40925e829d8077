/*
 * Deletes every row of the media table in one transaction, using the DAO's shared delete-all
 * statement. The statement is acquired before the transaction begins and released only after
 * endTransaction(), on both the success and the failure path.
 */
package app.clips.media.store;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public class DeleteAllMediaCallable implements Callable {
  public final MediaRoomDao dao;

  public DeleteAllMediaCallable(MediaRoomDao dao) {
    this.dao = dao;
  }

@SuppressWarnings("unchecked")
@Override
  public Object call() throws Exception {
    final SupportSQLiteStatement stmt = dao.deleteAllStatement.acquire();
    dao.database.beginTransaction();
    kotlin.Unit result;
    try {
      stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      result = kotlin.Unit.INSTANCE;
    } catch (Throwable t) {
      dao.database.endTransaction();
      dao.deleteAllStatement.release(stmt);
      throw t;
    }
    // On success endTransaction() also runs before the statement is handed back.
    dao.database.endTransaction();
    // Hand the cached statement back for reuse.
    dao.deleteAllStatement.release(stmt);
    return result;
  }
}
