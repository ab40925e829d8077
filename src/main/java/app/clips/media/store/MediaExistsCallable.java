/*
 * Runs a one-column query and turns its first row into a Boolean: null when there is no row or the
 * value is SQL NULL, otherwise true for any nonzero integer.
 */
package app.clips.media.store;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public class MediaExistsCallable implements Callable {
  public final MediaRoomDao dao;
  public final RoomSQLiteQuery query;

  public MediaExistsCallable(MediaRoomDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

@SuppressWarnings("unchecked")
@Override
  public Object call() throws Exception {
    Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      final Boolean _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        if (_tmp == null) {
          _result = null;
        } else {
          // For example 1 gives true and 0 gives false.
          _result = _tmp != 0;
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the list callables, query.release() runs after every call, once the cursor is closed.
      query.release();
    }
  }
}
