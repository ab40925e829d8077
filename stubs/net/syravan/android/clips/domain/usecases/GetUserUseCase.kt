// Stand-in for the sign-in service's user fetch: the account server is not rebuilt here
// and no one is ever signed in (see SessionManager), so each fetch yields one failure and no user.
package net.syravan.android.clips.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import net.syravan.android.clips.models.account.User

class GetUserUseCase {

    operator fun invoke(): Flow<Result> = flowOf(Result(null, IllegalStateException("No one is signed in")))

    /**
     * The outcome of one fetch: the user, or the error that kept it from being had.
     */
    class Result(val data: User?, val error: Throwable?) {
        val isSuccessWithData: Boolean
            get() = error == null && data != null
    }
}
