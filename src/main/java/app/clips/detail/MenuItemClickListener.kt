/*
 * Adapts a function to Toolbar.OnMenuItemClickListener; the Boolean the function returns tells the
 * toolbar whether the item was handled.
 */
package app.clips.detail

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

class MenuItemClickListener(private val function: (MenuItem) -> (Boolean)) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem) : Boolean{
        return function.invoke(menuItem)
    }
}
