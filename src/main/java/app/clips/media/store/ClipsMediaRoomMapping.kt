package app.clips.media.store

import app.voices.remote.VoiceProvider
import net.syravan.android.clips.models.media.ClipsMedia

/**
 * Field by field; publicUrl and privateUrl are stored as publicMediaUrl and privateMediaUrl.
 */
fun ClipsMedia.toRoomDto(): ClipsMediaRoomDto {
    val media = this
    return ClipsMediaRoomDto(mediaId).apply {
        title = media.title
        type = media.type
        creationDate = media.creationDate
        duration = media.duration
        publicMediaUrl = media.publicUrl
        privateMediaUrl = media.privateUrl
        thumbnailUrl = media.thumbnailUrl
        favourite = media.favourite
        voiceEffect = media.voiceEffect
        hasBackgroundEffect = media.hasBackgroundEffect
        pendingDelete = media.pendingDelete
        exportable = media.exportable
    }
}

/**
 * The stored voice id is looked up again, so backgroundEffect is the voice as the provider knows
 * it now (null when it no longer has it).
 */
fun ClipsMediaRoomDto.toClipsMedia(voiceProvider: VoiceProvider): ClipsMedia {
    val dto = this
    return ClipsMedia(mediaId).apply {
        title = dto.title
        type = dto.type!!
        creationDate = dto.creationDate
        duration = dto.duration
        publicUrl = dto.publicMediaUrl
        privateUrl = dto.privateMediaUrl
        thumbnailUrl = dto.thumbnailUrl
        favourite = dto.favourite
        voiceEffect = dto.voiceEffect
        backgroundEffect = dto.voiceEffect?.let { voiceProvider.findVoice(it) }
        hasBackgroundEffect = dto.hasBackgroundEffect
        pendingDelete = dto.pendingDelete
        exportable = dto.exportable
    }
}
