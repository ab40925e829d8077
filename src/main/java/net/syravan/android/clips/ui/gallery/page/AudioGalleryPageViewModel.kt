/*
 * Exists so the audio page gets its own activity-scoped view model instance, separate from the
 * video page's.
 */
package net.syravan.android.clips.ui.gallery.page

import app.clips.media.ClipsMediaRepository

class AudioGalleryPageViewModel(mediaProvider: ClipsMediaRepository) : GalleryPageViewModel(mediaProvider)
