/*
 * Renders one voice as a selectable tile. It inflates the edit or normal layout once at
 * construction and caches the child views. bind must run first, since it stores the voice that
 * isAvailable and the attached VoiceItemClickListener read later. Each bind resets state left by
 * recycling, then applies selection styling, online dimming and effect badges. Depending on
 * editMode, it then shows either lock badges or a faded content area.
 */
package app.solvodor

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.clips.voice.model.ClipsVoice
import app.engine.audio.ConnectionMode
import common.util.extensions.loadImage
import net.syravan.android.clips.R

@SuppressLint("ViewConstructor")
class VoiceItemView internal constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0,
    val editMode: Boolean,
) : FrameLayout(context, null, defStyleAttr, defStyleRes) {
    
    private val nameText: TextView
    private val imageView: ImageView
    private val spinner: ProgressBar
    private val contentLayout: RelativeLayout
    private val onlyWithHeadsetsLayout: RelativeLayout
    private val fxLayout: View
    private val attributesLayout: View?
    private val itemContent: View
    private val fxLocked: View
    
    init {
        if (editMode) {
            LayoutInflater.from(context).inflate(R.layout.item_voice_edit, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_voice, this, true)
        }
        
        
        // Each lookup except attributesLayout is forced non-null, so a layout missing any of these
        // ids fails here at construction.
        nameText = findViewById(R.id.name)!!
        imageView = findViewById(R.id.image)!!
        spinner = findViewById(R.id.spinner)!!
        contentLayout = findViewById(R.id.content)!!
        onlyWithHeadsetsLayout = findViewById(R.id.only_with_headsets_relative)!!
        fxLayout = findViewById(R.id.fx_relative)!!
        // This lookup is not forced: a layout without this id leaves it null, and bind then skips
        // it through the safe call.
        attributesLayout = findViewById(R.id.attributes_relative)
        itemContent = findViewById(R.id.item_content)!!
        fxLocked = findViewById(R.id.fx_locked)!!
    }
    
    /**
     * Only bind sets this; reading it before the first bind, as isAvailable or a click would,
     * throws.
     */
    lateinit var item: ClipsVoice
    
    /**
     * Styles the tile as the current selection. With multiSelect it also fades the image out and
     * the spinner in over the same resource-defined duration. Background and text colour change in
     * every case.
     */
    private fun setCurrentItemSelected(multiSelect: Boolean) {
        
        if (multiSelect) {
            // Hide image
            val animationDuration =
                resources.getInteger(R.integer.voice_selector_spinner_animation_duration).toLong()
            imageView.animate().setInterpolator(AccelerateInterpolator()).alpha(0f)
                .setDuration(animationDuration)
            
            // Show spinner (after setting its alpha to 0)
            spinner.alpha = 0f
            spinner.visibility = View.VISIBLE
            spinner.animate().setInterpolator(AccelerateInterpolator()).alpha(1f)
                .setDuration(animationDuration)
        }
        
        // Change background
        if (editMode) {
            contentLayout.background =
                context.getDrawable(R.drawable.voice_selected_edit_background)
        } else {
            contentLayout.background =
                context.getDrawable(R.drawable.voice_selected_background)
        }
        
        // Change text color
        nameText.setTextColor(context.getColor(R.color.colorAccent))
    }
    
    fun bind(
        item: ClipsVoice,
        previousItem: ClipsVoice?,
        requiresOnline: Boolean,
        multiSelect: Boolean,
        clickListener: (ClipsVoice, Boolean, View) -> Unit,
        requiresOnlineInEdit: Boolean,
        isOnline: Boolean,
    ) {
        this.item = item
        
        // Load view data
        nameText.text = item.voiceName
        imageView.loadImage(item.imageUri)
        
        // Reset item view state
        spinner.visibility = View.GONE
        // A zero-duration animation restores full image opacity, undoing a fade that an earlier
        // selected bind left on this recycled view.
        imageView.animate().alpha(1f).setDuration(0)
        
        // Selection is matched by voiceId, so an equal id in a new list still shows as selected.
        if (previousItem?.voiceId == item.voiceId) {
            setCurrentItemSelected(multiSelect)
        } else {
            contentLayout.background = context.getDrawable(R.drawable.white_circle)
            nameText.setTextColor(context.getColor(android.R.color.white))
        }
        
        // When offline, the whole item content is dimmed to half opacity.
        itemContent.alpha = if (isOnline) 1.0f else 0.5f
        
        if (item.backgroundEffect) {
            fxLayout.visibility = View.VISIBLE
        } else {
            fxLayout.visibility = View.GONE
        }
        
        attributesLayout?.visibility = if (item.backgroundEffect) View.VISIBLE else View.GONE
        
        // Outside edit mode, unavailable voices get the headset and fx lock badges only while
        // online. For example, an ONLY_ONLINE voice with requiresOnline false and isOnline true is
        // unavailable and shows both badges; offline, both stay hidden and the 0.5 alpha above
        // marks the item.
        if (!editMode) {
            if (isAvailable(requiresOnline)) {
                onlyWithHeadsetsLayout.visibility = View.GONE
                fxLocked.visibility = View.GONE
            } else {
                if (isOnline) {
                    onlyWithHeadsetsLayout.visibility = View.VISIBLE
                    fxLocked.visibility = View.VISIBLE
                } else {
                    onlyWithHeadsetsLayout.visibility = View.GONE
                    fxLocked.visibility = View.GONE
                }
            }
        } else {
            // Edit mode shows no badges and instead fades unavailable voices, judged by
            // requiresOnlineInEdit.
            contentLayout.alpha =
                if (isAvailable(requiresOnlineInEdit)) 1.0f else 0.5f
        }
        
        // Click listener
        setOnClickListener(
            VoiceItemClickListener(
                this,
                requiresOnline,
                clickListener,
                requiresOnlineInEdit
            )
        )
    }
    
    /**
     * ONLY_ONLINE voices follow the caller's flag, OFFLINE_AND_ONLINE voices are always available,
     * and any other mode never is.
     */
    fun isAvailable(requiresOnline: Boolean): Boolean {
        return when (item.voiceMode) {
            ConnectionMode.ONLY_ONLINE -> {
                requiresOnline
            }
            ConnectionMode.OFFLINE_AND_ONLINE -> {
                true
            }
            else -> false
        }
    }
}
