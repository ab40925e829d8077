/*
 * Reads every row of a media query into a list of ClipsMediaRoomDto, one object per row, and
 * decodes the typed columns through the DAO's shared converters. Column positions are looked up by
 * name once, before the row loop, and each row is then read by those positions. The cursor is
 * closed after every run, but the bound query is kept until the callable is finalized, so the same
 * callable can run again on the same query.
 */
package app.clips.media.store;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public class MediaListAltCallable implements Callable {
  public final MediaRoomDao dao;
  public final RoomSQLiteQuery query;

  public MediaListAltCallable(MediaRoomDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

@SuppressWarnings("unchecked")
@Override
  public Object call() throws Exception {
    Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // getColumnIndexOrThrow fails the whole call if a named column is missing from the result,
      // so the query must return all fourteen columns, as SELECT * does.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfPublicMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "publicMediaUrl");
      final int _cursorIndexOfPrivateMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "privateMediaUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfVoiceEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceEffect");
      final int _cursorIndexOfHasBackgroundEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBackgroundEffect");
      final int _cursorIndexOfPendingDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingDelete");
      final int _cursorIndexOfExportable = CursorUtil.getColumnIndexOrThrow(_cursor, "exportable");
      final int _cursorIndexOfMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrl");
      final int _cursorIndexOfMediaIdInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the row count up front; a query with no rows returns an empty list,
      // not null.
      final java.util.ArrayList _result = new java.util.ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClipsMediaRoomDto _item;
        final Integer _tmpMediaIdInternal;
        // The id is the only column checked for SQL NULL, so a row with no id gives a null id
        // instead of a number.
        if (_cursor.isNull(_cursorIndexOfMediaIdInternal)) {
          _tmpMediaIdInternal = null;
        } else {
          _tmpMediaIdInternal = _cursor.getInt(_cursorIndexOfMediaIdInternal);
        }
        _item = new ClipsMediaRoomDto(_tmpMediaIdInternal);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        final String _tmp = _cursor.getString(_cursorIndexOfType);
        // Type, date and URL text is decoded by the same converters instance whose from-methods
        // encode these fields in the DAO's bind().
        _item.type = dao.converters.toMediaType(_tmp);
        final String _tmp_1 = _cursor.getString(_cursorIndexOfCreationDate);
        _item.creationDate = dao.converters.toDate(_tmp_1);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmp_2 = _cursor.getString(_cursorIndexOfPublicMediaUrl);
        _item.publicMediaUrl = dao.converters.toUrl(_tmp_2);
        final String _tmp_3 = _cursor.getString(_cursorIndexOfPrivateMediaUrl);
        _item.privateMediaUrl = dao.converters.toUrl(_tmp_3);
        final String _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item.thumbnailUrl = dao.converters.toUrl(_tmp_4);
        final int _tmp_5 = _cursor.getInt(_cursorIndexOfFavourite);
        // Flags are stored as integers and any nonzero value reads as true: 1 gives true, 0 gives
        // false.
        _item.favourite = _tmp_5 != 0;
        _item.voiceEffect = _cursor.getString(_cursorIndexOfVoiceEffect);
        final int _tmp_6 = _cursor.getInt(_cursorIndexOfHasBackgroundEffect);
        _item.hasBackgroundEffect = _tmp_6 != 0;
        final int _tmp_7 = _cursor.getInt(_cursorIndexOfPendingDelete);
        _item.pendingDelete = _tmp_7 != 0;
        final int _tmp_8 = _cursor.getInt(_cursorIndexOfExportable);
        _item.exportable = _tmp_8 != 0;
        final String _tmp_9 = _cursor.getString(_cursorIndexOfMediaUrl);
        _item.mediaUrl = dao.converters.toUrl(_tmp_9);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Releases the query once this callable is collected.
  @Override
  public void finalize() {
    query.release();
  }
}
