/*
 * Adapts a function to Toolbar's menu listener; the function's Boolean result says whether the
 * click was handled.
 */
package app.clips.edit

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

internal class MenuItemClickListener(
    private val function: (MenuItem?) -> Boolean
) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean = function.invoke(item)
}
