/*
 * Callback for navigation-bar state changes; visible and enabled may be null, while children and
 * animate always have a value.
 */
package app.ui.main

interface SelectionListener{
    fun onSelectionChanged(visible : Boolean?, enabled: Boolean?, children : Boolean, animate: Boolean)
}
