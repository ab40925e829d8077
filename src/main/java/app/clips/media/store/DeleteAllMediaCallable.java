package app.clips.media.store;

import java.util.concurrent.Callable;

import k.v.o_2;

public class DeleteAllMediaCallable implements Callable {
  public final MediaRoomDao dao;

  public DeleteAllMediaCallable(MediaRoomDao dao) {
    this.dao = dao;
  }

@SuppressWarnings("unchecked")
@Override
  public Object call() throws Exception {
    final k.x.a.f.f stmt = dao.deleteAllStatement.a();
    dao.database.c();
    p.g result;
    try {
      stmt.a();
      dao.database.j();
      result = p.g.a;
    } catch (Throwable t) {
      dao.database.f();
      dao.deleteAllStatement.d(stmt);
      throw t;
    }
    // On success f() also runs before the statement is handed back.
    dao.database.f();
    // Hand the cached statement back for reuse.
    o_2 statement = dao.deleteAllStatement;
    if (stmt == statement.c) {
      statement.a.set(false);
    }
    return result;
  }
}
