/*
 * Wraps an OpenGL ES texture name together with the texture unit and target it is used on,
 * defaulting to unit 0 and the external OES target. When no id is passed, the class generates a
 * name and sets its filtering and clamp-to-edge wrapping. A passed-in id is adopted as is, and its
 * parameters are left untouched. Callers bracket each use with bind and unbind, and every GL call
 * here needs a current context on the calling thread.
 */
package gl.texture

import android.opengl.GLES11Ext
import android.opengl.GLES20
import lib.media.gl.constants.GlDefaults
import lib.media.gl.utils.GlUtils

class GlTexture(
    val textureUnit: Int = GLES20.GL_TEXTURE0,
    val target: Int = GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
    textureId: Int? = null,
) {

    val width: Int? = null
    val height: Int? = null
    val format: Int? = null
    val type: Int? = null

    /**
     * Property initializers run before the init block, so the generated name already exists when
     * init binds it.
     */
    val textureId: Int = if (textureId != null) {
        textureId
    } else {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GlUtils.checkGlError("glGenTextures")
        textures[0]
    }

    init {
        // Only a freshly generated texture gets configured here
        if (textureId == null) {
            // Parameter calls act on whatever is bound to target on the active unit, so binding
            // first makes them apply to this texture.
            bind()
            val internalFormat: Int? = null
            val width = width
            val height = height
            val format = format
            val type = type
            if (width != null && height != null && format != null) {
                if (internalFormat != null && type != null) {
                    GLES20.glTexImage2D(
                        target,
                        0,
                        internalFormat,
                        width,
                        height,
                        0,
                        format,
                        type,
                        null
                    )
                }
            }
            GLES20.glTexParameterf(
                target,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GlDefaults.textureMinFilter
            )
            GLES20.glTexParameterf(
                target,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GlDefaults.textureMagFilter
            )
            GLES20.glTexParameteri(
                target,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GLES20.glTexParameteri(
                target,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            GlUtils.checkGlError("glTexParameter")
            unbind()
        }
    }

    fun bind() {
        // glBindTexture binds to the currently active unit, so the unit must be selected before
        // the bind.
        GLES20.glActiveTexture(textureUnit)
        GLES20.glBindTexture(target, textureId)
        GlUtils.checkGlError("bind")
    }

    fun unbind() {
        // The binding is cleared while textureUnit is still active; only afterwards is the active
        // unit reset to GL_TEXTURE0.
        GLES20.glBindTexture(target, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GlUtils.checkGlError("unbind")
    }

}
