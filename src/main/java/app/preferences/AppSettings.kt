/*
 * Declares the app's persisted settings: usage counters, one-time UI flags, and audio and
 * watermark options. It also covers the survey URL and push-notification state. Most values come
 * as getter/setter pairs. The increment calls return the updated count, so callers can act on
 * thresholds. getNotificationParameters is a default method, so implementations only supply the
 * push-enabled flag.
 */
package app.preferences

import app.clips.detail.WatermarkStyle
import app.engine.audio.AudioApi
import app.engine.audio.AudioMode
import app.engine.audio.QualityLevel
import net.syravan.android.util.core.notifications.NotificationParameters

interface AppSettings {
    fun getRecordedMediaCount(): Int

    /**
     * Returns the count after incrementing, so the first call on a fresh install returns 1.
     */
    fun incrementRecordedVideosCounter(): Int
    fun incrementRecordedAudiosCounter(): Int

    /**
     * Null means no launch version code has ever been stored, which callers can tell apart from a
     * stored value.
     */
    fun getAppLaunchVersionCode(): Int?
    fun setAppLaunchVersionCode(code: Int)

    fun isEnableAllVoices(): Boolean
    fun setEnableAllVoices(enable: Boolean)
    fun getWatermarkMode(environment: String): WatermarkStyle
    fun setWatermarkMode(mode: WatermarkStyle)

    fun isOnboardingShown(): Boolean
    fun setOnboardingShown(value: Boolean)

    fun isAboutYourContentShown(): Boolean
    fun setAboutYourContentShown(value: Boolean)

    fun isWiredHeadphonesFirstDetectionShown(): Boolean
    fun setWiredHeadphonesFirstDetectionShown(value: Boolean)

    fun isBluetoothHeadphonesFirstDetectionShown(): Boolean
    fun setBluetoothHeadphonesFirstDetectionShown(value: Boolean)

    fun getRecordingMode(): AudioMode
    fun setRecordingMode(mode: AudioMode)

    fun getRealtimeAudioQuality(): QualityLevel
    fun setRealtimeAudioQuality(quality: QualityLevel)

    fun getRealtimeAudioVolume(): Int
    fun setRealtimeAudioVolume(volume: Int)

    fun getOfflineAudioVolume(): Int
    fun setOfflineAudioVolume(volume: Int)

    fun getRealtimeAudioApi(): AudioApi
    fun setRealtimeAudioApi(api: AudioApi)

    fun isOldUserWhatsNew(): Boolean
    fun setOldUserWhatsNew(value: Boolean)

    fun incrementUploadVideosInvalidFormatDialogCount(): Int
    fun incrementUploadVideosLengthExceededDialogCount(): Int

    fun setLatestSurveyUrl(url: String)
    fun getLatestSurveyUrl(): String?

    fun setPushToken(token: String)

    fun pushNotificationsEnabled(): Boolean
    fun setParameterPushNotificationsEnabled(enabled: Boolean)

    /**
     * Builds its value from pushNotificationsEnabled on each call, so it always reflects the
     * current stored setting.
     */
    fun getNotificationParameters(): NotificationParameters = NotificationParameters(pushNotificationsEnabled())
}
