/*
 * Contract for showing and hiding a dialog described by the given parameters.
 */
package app.video.surface.dialog

interface DialogListener {
    fun showDialog(dialogParameters: DialogParameters)
    fun hideDialog(dialogParameters: DialogParameters)
}
