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
    // f() runs in finally, so it follows c() on every path; j() is reached only after the insert
    // succeeds.
    dao.database.c();
    try {
      k.v.e<ClipsMediaRoomDto> adapter = dao.insertionAdapter;
      k.x.a.f.f stmt = adapter.a();
      long ret;
      try {
        adapter.e(stmt, media);
        ret = stmt.e.executeInsert();
      } catch (Throwable t) {
        adapter.d(stmt);
        throw t;
      }
      // Hand the cached statement back for reuse.
      if (stmt == adapter.c) {
        adapter.a.set(false);
      }
      dao.database.j();
      return ret;
    } finally {
      dao.database.f();
    }
  }
}
