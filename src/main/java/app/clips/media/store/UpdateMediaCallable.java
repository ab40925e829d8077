package app.clips.media.store;

import java.util.concurrent.Callable;

public class UpdateMediaCallable implements Callable {
  public final MediaRoomDao dao;
  public final ClipsMediaRoomDto media;

  public UpdateMediaCallable(MediaRoomDao dao, ClipsMediaRoomDto media) {
    this.dao = dao;
    this.media = media;
  }

  @Override
  public Object call() throws Exception {
    dao.database.beginTransaction();
    try {
      // setTransactionSuccessful() runs only if the update returns normally; endTransaction() runs
      // either way. A media with a null id updates no row.
      dao.updateAdapter.handle(media);
      dao.database.setTransactionSuccessful();
      return kotlin.Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
