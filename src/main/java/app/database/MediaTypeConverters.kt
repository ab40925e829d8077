package app.database

import android.net.Uri
import androidx.room.TypeConverter
import net.syravan.android.clips.models.media.ClipsMediaType
import java.util.Calendar

/**
 * Column encodings of syravan_media: the media type by its enum name, the creation date as epoch
 * milliseconds and Uris as their string form, all stored as TEXT; null stays null both ways.
 */
class MediaTypeConverters {

    @TypeConverter
    fun fromMediaType(type: ClipsMediaType?): String? {
        return type?.name
    }

    @TypeConverter
    fun toMediaType(value: String?): ClipsMediaType? {
        return value?.let { ClipsMediaType.valueOf(it) }
    }

    @TypeConverter
    fun fromDate(date: Calendar?): String? {
        return date?.timeInMillis?.toString()
    }

    @TypeConverter
    fun toDate(value: String?): Calendar? {
        return value?.let { Calendar.getInstance().apply { timeInMillis = it.toLong() } }
    }

    @TypeConverter
    fun fromUrl(uri: Uri?): String? {
        return uri?.toString()
    }

    @TypeConverter
    fun toUrl(value: String?): Uri? {
        return value?.let { Uri.parse(it) }
    }
}
