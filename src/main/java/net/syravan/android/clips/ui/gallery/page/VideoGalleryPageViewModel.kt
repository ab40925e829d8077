/*
 * Exists so the video page gets a view model instance separate from the audio page's.
 */
package net.syravan.android.clips.ui.gallery.page

import app.clips.media.ClipsMediaRepository

class VideoGalleryPageViewModel(mediaProvider: ClipsMediaRepository) : GalleryPageViewModel(mediaProvider)
