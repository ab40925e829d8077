/*
 * Implements AppSettings on top of one private SharedPreferences file, using a fixed string key
 * per setting. Getters supply a default when a key is absent. Enum settings are stored as strings
 * and parsed back, falling back to a default constant when the value is missing or unknown.
 * Counters are read, increased and written back with apply(). The next read sees the new value at
 * once, while the disk write happens in the background.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import app.clips.detail.WatermarkStyle
import app.engine.audio.AudioApi
import app.engine.audio.AudioMode
import app.engine.audio.QualityLevel
import net.syravan.android.clips.R

open class SharedPrefsAppSettings(
    private val context: Context
) : AppSettings {
    /**
     * packageName + "_preferences" is the same file name PreferenceManager uses for its default
     * preferences. Settings written through either API land in one store.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Absent counters count as 0, so a user with 3 recorded videos and no audios gets 3.
     */
    override fun getRecordedMediaCount(): Int = preferences.getInt(RECORDED_VIDEOS_COUNTER, 0) + preferences.getInt(RECORDED_AUDIOS_COUNTER, 0)

    override fun incrementRecordedVideosCounter(): Int {
        // Read-modify-write: with a stored value of 4, newValue is 5, and apply() makes 5 visible
        // to the next getInt immediately.
        val newValue = preferences.getInt(RECORDED_VIDEOS_COUNTER, 0) + 1
        preferences.edit().putInt(RECORDED_VIDEOS_COUNTER, newValue).apply()

        return newValue
    }

    override fun incrementRecordedAudiosCounter(): Int {
        val newValue = preferences.getInt(RECORDED_AUDIOS_COUNTER, 0) + 1
        preferences.edit().putInt(RECORDED_AUDIOS_COUNTER, newValue).apply()

        return newValue
    }

    /**
     * contains() is checked first because getInt alone cannot separate "never stored" from a
     * stored 0.
     */
    override fun getAppLaunchVersionCode(): Int? {
        val key = APP_LAUNCH_VERSION_CODE
        return if (preferences.contains(key)) {
            preferences.getInt(key, 0)
        } else {
            null
        }
    }

    override fun setAppLaunchVersionCode(code: Int) {
        preferences.edit().putInt(APP_LAUNCH_VERSION_CODE, code).apply()
    }

    override fun isEnableAllVoices() = preferences.getBoolean(ENABLE_ALL_VOICES, false)

    override fun setEnableAllVoices(enable: Boolean) {
        preferences.edit().putBoolean(ENABLE_ALL_VOICES, enable).apply()
    }

    /**
     * The environment argument is not used here. A missing value throws into the catch, as does a
     * name valueOf does not recognise, and both return WatermarkStyle.DEFAULT.
     */
    override fun getWatermarkMode(environment: String) = try {
        WatermarkStyle.valueOf(preferences.getString(WATERMARK_MODE, null) ?: throw Exception())
    } catch (e: Exception) {
        WatermarkStyle.DEFAULT
    }

    override fun setWatermarkMode(mode: WatermarkStyle) {
        // The string stored is what getWatermarkMode later passes to valueOf, so it must match the
        // constant's name to read back.
        preferences.edit().putString(WATERMARK_MODE, mode.toString()).apply()
    }

    override fun isAboutYourContentShown(): Boolean =
        preferences.getBoolean(
            ABOUT_YOUR_CONTENT_SHOWN_KEY,
            false
        )

    override fun setAboutYourContentShown(value: Boolean) {
        preferences.edit().putBoolean(
            ABOUT_YOUR_CONTENT_SHOWN_KEY,
            value
        ).apply()
    }

    override fun isWiredHeadphonesFirstDetectionShown(): Boolean =
        preferences.getBoolean(
            WIRED_HEADPHONES_SHOWN_PREFERENCE_KEY,
            false
        )

    override fun setWiredHeadphonesFirstDetectionShown(value: Boolean) {
        preferences.edit().putBoolean(
            WIRED_HEADPHONES_SHOWN_PREFERENCE_KEY,
            value
        ).apply()
    }

    override fun isBluetoothHeadphonesFirstDetectionShown(): Boolean =
        preferences.getBoolean(
            BLUETOOTH_HEADPHONES_SHOWN_PREFERENCE_KEY,
            false
        )

    override fun setBluetoothHeadphonesFirstDetectionShown(value: Boolean) {
        preferences.edit().putBoolean(
            BLUETOOTH_HEADPHONES_SHOWN_PREFERENCE_KEY,
            value
        ).apply()
    }

    override fun isOnboardingShown(): Boolean =
        preferences.getBoolean(
            ONBOARDING_SHOWN_KEY,
            false
        )

    override fun setOnboardingShown(value: Boolean) {
        preferences.edit().putBoolean(
            ONBOARDING_SHOWN_KEY,
            value
        ).apply()
    }

    /**
     * Same fallback pattern as getWatermarkMode: a missing or unrecognised string yields
     * AudioMode.DEFAULT.
     */
    override fun getRecordingMode(): AudioMode = try {
        AudioMode.valueOf(preferences.getString(RECORDING_MODE, null) ?: throw Exception())
    } catch (e: Exception) {
        AudioMode.DEFAULT
    }

    override fun setRecordingMode(mode: AudioMode) {
        preferences.edit().putString(RECORDING_MODE, mode.toString()).apply()
    }

    /**
     * An absent or unrecognised stored quality resolves to QualityLevel.AUTO.
     */
    override fun getRealtimeAudioQuality(): QualityLevel = try {
        QualityLevel.valueOf(preferences.getString(REALTIME_AUDIO_QUALITY, null) ?: throw Exception())
    } catch (e: Exception) {
        QualityLevel.AUTO
    }

    override fun setRealtimeAudioQuality(quality: QualityLevel) {
        preferences.edit().putString(REALTIME_AUDIO_QUALITY, quality.toString()).apply()
    }

    /**
     * The default comes from an integer resource, which is looked up on every call even when a
     * stored volume exists.
     */
    override fun getRealtimeAudioVolume(): Int =
        preferences.getInt(REALTIME_AUDIO_VOLUME, context.resources.getInteger(R.integer.realtime_default_output_volume))

    override fun setRealtimeAudioVolume(volume: Int) {
        preferences.edit().putInt(REALTIME_AUDIO_VOLUME, volume).apply()
    }

    /**
     * Falls back to the offline default volume resource until setOfflineAudioVolume has stored a
     * value.
     */
    override fun getOfflineAudioVolume(): Int =
        preferences.getInt(OFFLINE_AUDIO_VOLUME, context.resources.getInteger(R.integer.offline_default_output_volume))

    override fun setOfflineAudioVolume(volume: Int) {
        preferences.edit().putInt(OFFLINE_AUDIO_VOLUME, volume).apply()
    }

    /**
     * Same fallback pattern: anything unparseable gives AudioApi.AUTO.
     */
    override fun getRealtimeAudioApi(): AudioApi = try {
        AudioApi.valueOf(preferences.getString(REALTIME_AUDIO_API, null) ?: throw Exception())
    } catch (e: Exception) {
        AudioApi.AUTO
    }

    override fun setRealtimeAudioApi(api: AudioApi) {
        preferences.edit().putString(REALTIME_AUDIO_API, api.toString()).apply()
    }

    override fun isOldUserWhatsNew() = preferences.getBoolean(OLD_USER_WHATS_NEW, false)

    override fun setOldUserWhatsNew(value: Boolean) {
        preferences.edit().putBoolean(OLD_USER_WHATS_NEW, value).apply()
    }

    /**
     * Returns the updated show count, e.g. 1 on the first call, so callers can limit how often the
     * dialog appears.
     */
    override fun incrementUploadVideosInvalidFormatDialogCount(): Int {
        val newValue = preferences.getInt(UPLOAD_VIDEOS_INVALID_FORMAT_DIALOG_SHOWN_COUNT, 0) + 1
        preferences.edit().putInt(UPLOAD_VIDEOS_INVALID_FORMAT_DIALOG_SHOWN_COUNT, newValue).apply()

        return newValue
    }

    override fun incrementUploadVideosLengthExceededDialogCount(): Int {
        val newValue = preferences.getInt(UPLOAD_VIDEOS_LENGTH_EXCEEDED_DIALOG_SHOWN_COUNT, 0) + 1
        preferences.edit().putInt(UPLOAD_VIDEOS_LENGTH_EXCEEDED_DIALOG_SHOWN_COUNT, newValue).apply()

        return newValue
    }

    override fun setLatestSurveyUrl(url: String) {
        preferences.edit().putString(LATEST_SURVEY_URL, url).apply()
    }

    /**
     * Returns null until setLatestSurveyUrl has stored a value.
     */
    override fun getLatestSurveyUrl(): String? {
        return preferences.getString(LATEST_SURVEY_URL, null)
    }

    /**
     * The token is written here, but no method in this class reads it back.
     */
    override fun setPushToken(token: String) {
        preferences.edit().putString(PUSH_TOKEN, token).apply()
    }

    /**
     * Push notifications are on until the user turns them off.
     */
    override fun pushNotificationsEnabled(): Boolean = preferences.getBoolean(PUSH_NOTIFICATIONS_ENABLED, true)

    override fun setParameterPushNotificationsEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(PUSH_NOTIFICATIONS_ENABLED, enabled).apply()
    }

    /**
     * These strings are the keys stored on disk. Renaming one leaves the old value behind under
     * the old key, and the matching getter returns its default.
     */
    private companion object {
        const val RECORDED_VIDEOS_COUNTER = "RecordedVideosCounter"
        const val RECORDED_AUDIOS_COUNTER = "RecordedAudiosCounter"

        const val APP_LAUNCH_VERSION_CODE = "AppLaunchVersionCode"

        const val WIRED_HEADPHONES_SHOWN_PREFERENCE_KEY = "WiredHeadphonesFirstDetectionShown"
        const val BLUETOOTH_HEADPHONES_SHOWN_PREFERENCE_KEY = "BluetoothHeadphonesFirstDetectionShown"

        const val ONBOARDING_SHOWN_KEY = "OnboardingShown"
        const val ABOUT_YOUR_CONTENT_SHOWN_KEY = "AboutYourContentShown"
        const val LATEST_SURVEY_URL = "LatestSurveyUrl"
        const val PUSH_TOKEN = "PushToken"
        const val PUSH_NOTIFICATIONS_ENABLED = "PushNotificationsEnabled"

        const val WATERMARK_MODE = "DevWatermarkMode"
        const val RECORDING_MODE = "DevRecordingMode"
        const val REALTIME_AUDIO_QUALITY = "DevRealtimeAudioQuality"
        const val REALTIME_AUDIO_API = "DevRealtimeAudioAPI"
        const val REALTIME_AUDIO_VOLUME = "DevRealtimeAudioVolume"
        const val OFFLINE_AUDIO_VOLUME = "DevOfflineAudioVolume"

        const val ENABLE_ALL_VOICES = "DevEnableAllVoices"

        private const val UPLOAD_VIDEOS_INVALID_FORMAT_DIALOG_SHOWN_COUNT = "UploadVideosInvalidFormatDialogShownCount"
        private const val UPLOAD_VIDEOS_LENGTH_EXCEEDED_DIALOG_SHOWN_COUNT = "UploadVideosLengthExceededDialogShownCount"

        private const val OLD_USER_WHATS_NEW = "OldUserWhatsNew"
    }
}
