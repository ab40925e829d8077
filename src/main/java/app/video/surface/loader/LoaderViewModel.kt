/*
 * Exposes loader visibility as LiveData. show and hide post true or false, so they can be called
 * from any thread.
 */
package app.video.surface.loader

import androidx.lifecycle.MutableLiveData

open class LoaderViewModel : LoadingState {
    override val loading: MutableLiveData<Boolean> = MutableLiveData()

    open fun show() {
        loading.postValue(true)
    }

    open fun hide() {
        loading.postValue(false)
    }
}
