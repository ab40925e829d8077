package app.clips.media.store;

import java.util.concurrent.atomic.AtomicBoolean;

import k.v.o_2;

import app.database.MediaTypeConverters;

/**
 * Holds the statements and bind logic for the syravan_media table; converters here also decode
 * rows in the list callables, so encoding and decoding share one instance.
 */
public final class MediaRoomDao implements MediaDao {
  public final k.v.j_2 database;
  public final k.v.e<ClipsMediaRoomDto> insertionAdapter;
  public final k.v.d<ClipsMediaRoomDto> deletionAdapter;
  public final k.v.d<ClipsMediaRoomDto> updateAdapter;
  public final o_2 deleteAllStatement;

  public final MediaTypeConverters converters = new MediaTypeConverters();

  public MediaRoomDao(k.v.j_2 database) {
    this.database = database;
    this.insertionAdapter = new k.v.e<ClipsMediaRoomDto>(database) {
      @Override
      public String c() {
        // Placeholder order matches the column list, and bind indexes 1 to 14 in e() follow it, so
        // a new column means editing both in the same order. OR ABORT makes a constraint conflict
        // fail this statement instead of replacing a row.
        return "INSERT OR ABORT INTO `syravan_media` (`title`,`type`,`creationDate`,`duration`,`publicMediaUrl`,`privateMediaUrl`,`thumbnailUrl`,`favourite`,`voiceEffect`,`hasBackgroundEffect`,`pendingDelete`,`exportable`,`mediaUrl`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(k.x.a.f.f stmt, ClipsMediaRoomDto value) {
        // A null field, or a converter that returns null, binds SQL NULL.
        if (value.title == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindString(1, value.title);
        }
        final String _tmp = converters.fromMediaType(value.type);
        if (_tmp == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, _tmp);
        }
        final String _tmp_1 = converters.fromDate(value.creationDate);
        if (_tmp_1 == null) {
          stmt.d.bindNull(3);
        } else {
          stmt.d.bindString(3, _tmp_1);
        }
        stmt.d.bindLong(4, value.duration);
        final String _tmp_2 = converters.fromUrl(value.publicMediaUrl);
        if (_tmp_2 == null) {
          stmt.d.bindNull(5);
        } else {
          stmt.d.bindString(5, _tmp_2);
        }
        final String _tmp_3 = converters.fromUrl(value.privateMediaUrl);
        if (_tmp_3 == null) {
          stmt.d.bindNull(6);
        } else {
          stmt.d.bindString(6, _tmp_3);
        }
        final String _tmp_4 = converters.fromUrl(value.thumbnailUrl);
        if (_tmp_4 == null) {
          stmt.d.bindNull(7);
        } else {
          stmt.d.bindString(7, _tmp_4);
        }
        // Booleans are written as 1 or 0; readers treat any nonzero value as true.
        final int _tmp_5 = value.favourite ? 1 : 0;
        stmt.d.bindLong(8, _tmp_5);
        if (value.voiceEffect == null) {
          stmt.d.bindNull(9);
        } else {
          stmt.d.bindString(9, value.voiceEffect);
        }
        final int _tmp_6 = value.hasBackgroundEffect ? 1 : 0;
        stmt.d.bindLong(10, _tmp_6);
        final int _tmp_7 = value.pendingDelete ? 1 : 0;
        stmt.d.bindLong(11, _tmp_7);
        final int _tmp_8 = value.exportable ? 1 : 0;
        stmt.d.bindLong(12, _tmp_8);
        final String _tmp_9 = converters.fromUrl(value.mediaUrl);
        if (_tmp_9 == null) {
          stmt.d.bindNull(13);
        } else {
          stmt.d.bindString(13, _tmp_9);
        }
        if (value.id == null) {
          stmt.d.bindNull(14);
        } else {
          stmt.d.bindLong(14, value.id);
        }
      }
    };
    this.deletionAdapter = new k.v.d<ClipsMediaRoomDto>(database) {
      @Override
      public String c() {
        // A null id binds NULL, and `id` = NULL matches no row, so nothing is deleted.
        return "DELETE FROM `syravan_media` WHERE `id` = ?";
      }

      @Override
      public void e(k.x.a.f.f stmt, ClipsMediaRoomDto value) {
        if (value.id == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindLong(1, value.id);
        }
      }
    };
    this.updateAdapter = new k.v.d<ClipsMediaRoomDto>(database) {
      @Override
      public String c() {
        // The same id is bound twice, at 14 for SET and at 15 for WHERE, so the row keeps its id;
        // with a null id the WHERE matches no row and nothing changes.
        return "UPDATE OR ABORT `syravan_media` SET `title` = ?,`type` = ?,`creationDate` = ?,`duration` = ?,`publicMediaUrl` = ?,`privateMediaUrl` = ?,`thumbnailUrl` = ?,`favourite` = ?,`voiceEffect` = ?,`hasBackgroundEffect` = ?,`pendingDelete` = ?,`exportable` = ?,`mediaUrl` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void e(k.x.a.f.f stmt, ClipsMediaRoomDto value) {
        if (value.title == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindString(1, value.title);
        }
        final String _tmp = converters.fromMediaType(value.type);
        if (_tmp == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, _tmp);
        }
        final String _tmp_1 = converters.fromDate(value.creationDate);
        if (_tmp_1 == null) {
          stmt.d.bindNull(3);
        } else {
          stmt.d.bindString(3, _tmp_1);
        }
        stmt.d.bindLong(4, value.duration);
        final String _tmp_2 = converters.fromUrl(value.publicMediaUrl);
        if (_tmp_2 == null) {
          stmt.d.bindNull(5);
        } else {
          stmt.d.bindString(5, _tmp_2);
        }
        final String _tmp_3 = converters.fromUrl(value.privateMediaUrl);
        if (_tmp_3 == null) {
          stmt.d.bindNull(6);
        } else {
          stmt.d.bindString(6, _tmp_3);
        }
        final String _tmp_4 = converters.fromUrl(value.thumbnailUrl);
        if (_tmp_4 == null) {
          stmt.d.bindNull(7);
        } else {
          stmt.d.bindString(7, _tmp_4);
        }
        final int _tmp_5 = value.favourite ? 1 : 0;
        stmt.d.bindLong(8, _tmp_5);
        if (value.voiceEffect == null) {
          stmt.d.bindNull(9);
        } else {
          stmt.d.bindString(9, value.voiceEffect);
        }
        final int _tmp_6 = value.hasBackgroundEffect ? 1 : 0;
        stmt.d.bindLong(10, _tmp_6);
        final int _tmp_7 = value.pendingDelete ? 1 : 0;
        stmt.d.bindLong(11, _tmp_7);
        final int _tmp_8 = value.exportable ? 1 : 0;
        stmt.d.bindLong(12, _tmp_8);
        final String _tmp_9 = converters.fromUrl(value.mediaUrl);
        if (_tmp_9 == null) {
          stmt.d.bindNull(13);
        } else {
          stmt.d.bindString(13, _tmp_9);
        }
        if (value.id == null) {
          stmt.d.bindNull(14);
        } else {
          stmt.d.bindLong(14, value.id);
        }
        if (value.id == null) {
          stmt.d.bindNull(15);
        } else {
          stmt.d.bindLong(15, value.id);
        }
      }
    };
    this.deleteAllStatement = new o_2(database) {
      @Override
      public String c() {
        // No WHERE clause: every row in syravan_media is removed.
        final String query = "DELETE FROM syravan_media";
        return query;
      }
    };
    new AtomicBoolean(false);
  }
}
