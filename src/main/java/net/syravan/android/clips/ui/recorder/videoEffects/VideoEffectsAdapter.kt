/*
 * Each holder gets one VideoEffectItemView, created with its click listener already attached.
 * Binding only copies effects[position] into that view. The click passes the view on, and the
 * caller reads the tapped effect from it with getItem.
 */
package net.syravan.android.clips.ui.recorder.videoEffects

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.syravan.android.clips.models.ui.ClipsVideoEffectUI

/**
 * The picker's effects, one [VideoEffectItemView] each; a tap hands the item view to [onClick].
 * Callers replace [effects] and [selectedEffect] and then notify.
 */
class VideoEffectsAdapter(
    var effects: List<ClipsVideoEffectUI>,
    private val onClick: (View) -> Unit
) : RecyclerView.Adapter<VideoEffectsAdapter.ViewHolder>() {

    var selectedEffect: ClipsVideoEffectUI? = null

    class ViewHolder(val effectView: VideoEffectItemView) : RecyclerView.ViewHolder(effectView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = VideoEffectItemView(parent.context)
        /**
         * Wrap-content on both axes lets the item view's own fixed sizes decide its size.
         */
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        /**
         * Attached once per holder; the effect is read at tap time, so it matches whatever was
         * bound last.
         */
        view.setOnClickListener { onClick(it) }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.effectView.bind(effects[position])
    }

    override fun getItemCount(): Int = effects.size
}
