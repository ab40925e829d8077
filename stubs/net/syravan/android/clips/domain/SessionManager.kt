// Stand-in for the sign-in session: the sign-in service and its identity server are not
// rebuilt here. No one is ever signed in: sessionExists stays false and logout has nothing to end.
package net.syravan.android.clips.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class SessionManager {
    val sessionExists: LiveData<Boolean> = MutableLiveData(false)

    fun logout() {}
}
