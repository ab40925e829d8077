/*
 * Resumes a suspended coroutine with true or false according to whether a Void Task completed
 * successfully.
 */
package app.config.firebase

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class VoidTaskListener<TResult>(private val continuation: Continuation<Boolean>): OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        continuation.resume(task.isSuccessful)
    }
}
