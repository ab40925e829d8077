package app.clips.media.store;

import java.util.concurrent.Callable;

public class InsertMediaCallable implements Callable {
  public final MediaRoomDao dao;
  public final ClipsMediaRoomDto media;

  public InsertMediaCallable(MediaRoomDao dao, ClipsMediaRoomDto media) {
    this.dao = dao;
    this.media = media;
  }

  @Override
  public Object call() throws Exception {
    // endTransaction() runs in finally, so it follows beginTransaction() on every path;
    // setTransactionSuccessful() is reached only after the insert succeeds.
    dao.database.beginTransaction();
    try {
      // Hand the cached statement back for reuse.
      long ret = dao.insertionAdapter.insertAndReturnId(media);
      dao.database.setTransactionSuccessful();
      return ret;
    } finally {
      dao.database.endTransaction();
    }
  }
}
