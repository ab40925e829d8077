package app.video.surface.loader

import k.p.v_2

open class LoaderViewModel : LoadingState {
    override val loading: v_2<Boolean> = v_2()

    /**
     * Sets loading to true for observers of LoadingState.
     */
    open fun show() {
        loading.j(true)
    }

    open fun hide() {
        loading.j(false)
    }
}
