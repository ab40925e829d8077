/*
 * The whole view is built in code from one thumbnail size: a square frame holding the thumbnail
 * with overlays, and a single-line name underneath. bind rewrites every overlay, the background
 * and the selected flag from the given ClipsVideoEffectUI, so a recycled view keeps nothing from
 * the item it showed before. The item is kept so that a click handler that only gets the view can
 * read it back through getItem.
 */
package net.syravan.android.clips.ui.recorder.videoEffects

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import net.syravan.android.clips.R
import net.syravan.android.clips.models.ui.ClipsVideoEffectUI

/**
 * One effect of the picker: thumbnail and name, a lock while the effect needs sign-in, a download
 * mark while it is not on the device, a spinner while it downloads, and a frame when selected.
 */
class VideoEffectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val thumbnail = ImageView(context)
    private val lockIcon = ImageView(context)
    private val downloadIcon = ImageView(context)
    private val progress = ProgressBar(context)
    private val nameText = TextView(context)
    /**
     * Null until the first bind; getItem relies on bind having run.
     */
    private var item: ClipsVideoEffectUI? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The lock and download marks take a third of this size and the spinner takes half. With
        // 90 px, that is 30 px marks and a 45 px spinner.
        val size = resources.getDimensionPixelSize(R.dimen.effects_item_thumbnail_size)
        val frame = FrameLayout(context)
        thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        frame.addView(thumbnail, FrameLayout.LayoutParams(size, size))
        lockIcon.setImageResource(R.drawable.effects_ic_lock)
        frame.addView(lockIcon, FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP or Gravity.END))
        downloadIcon.setImageResource(R.drawable.effects_ic_download)
        frame.addView(downloadIcon, FrameLayout.LayoutParams(size / 3, size / 3, Gravity.BOTTOM or Gravity.END))
        frame.addView(progress, FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER))
        addView(frame, LayoutParams(size, size))
        nameText.gravity = Gravity.CENTER
        nameText.maxLines = 1
        // The name is as wide as the thumbnail, so a long name is cut to one line at that width.
        addView(nameText, LayoutParams(size, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The item last bound; throws if nothing was bound yet.
     */
    fun getItem(): ClipsVideoEffectUI = item!!

    fun bind(effectUI: ClipsVideoEffectUI) {
        item = effectUI
        nameText.text = effectUI.name
        // An empty description falls back to the name, so the item always has something to
        // announce.
        contentDescription = effectUI.description.ifEmpty { effectUI.name }
        // Both branches set an image, so a recycled view never keeps the previous effect's
        // thumbnail.
        if (effectUI.thumbnail != null) thumbnail.setImageURI(effectUI.thumbnail)
        else thumbnail.setImageResource(R.drawable.effects_thumbnail_placeholder)
        // The lock shows whenever the effect is not unlocked.
        lockIcon.visibility = if (effectUI.isUnlocked) View.GONE else View.VISIBLE
        // The download mark and the spinner each match exactly one state, so any other state hides
        // both.
        downloadIcon.visibility =
            if (effectUI.state == ClipsVideoEffectUI.State.READY_TO_DOWNLOAD) View.VISIBLE else View.GONE
        progress.visibility =
            if (effectUI.state == ClipsVideoEffectUI.State.DOWNLOADING_AND_INSTALLING) View.VISIBLE else View.GONE
        // A null background removes the frame that an earlier selected bind left behind.
        background = if (effectUI.isSelected) context.getDrawable(R.drawable.effects_item_selected) else null
        isSelected = effectUI.isSelected
    }
}
