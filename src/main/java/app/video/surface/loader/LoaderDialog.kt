/*
 * Full-screen dialog that shows the custom_loader layout in the translucent dialog style. Beyond
 * inflating the view, it only stretches its window to match the parent.
 */
package app.video.surface.loader

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import net.syravan.android.clips.R

class LoaderDialog(context: Context) : AlertDialog(context, R.style.TranslucentDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_loader)

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
