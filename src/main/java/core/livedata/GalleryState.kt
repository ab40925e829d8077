package core.livedata

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that engine threads update: update posts the value to the main thread.
 */
open class GalleryState<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun update(value: T) {
        postValue(value)
    }
}
