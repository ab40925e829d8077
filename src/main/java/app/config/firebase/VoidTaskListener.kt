package app.config.firebase

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import l.c.a.e.j.c
import l.c.a.e.j.g

/**
 * Resumes the suspended coroutine when the task completes; a Continuation may be resumed only
 * once, so attach one listener per suspension.
 */
class VoidTaskListener<TResult>(private val continuation: Continuation<Boolean>): c<Void> {
    override fun a(task: g<Void>) {
        continuation.resume(task.n())
    }
}
