/*
 * Copies seven startup timing numbers into the map as text, one for each initialization stage,
 * each under its own init key.
 */
package app.clips.analytics.events

class InitTimingsEvent(
    private val crashReportingTime: Long,
    private val trackingEventsTime: Long,
    private val remoteConfigTime: Long,
    private val ntpTime: Long,
    private val storageTime: Long,
    private val syravanSdkTime: Long,
    private val splashBlockingTime: Long,
) : (MutableMap<String, String?>) -> Unit {

    /**
     * toString gives plain decimal text with no unit, so 1500 becomes "1500" and a negative value
     * keeps its minus sign. Any unit must be agreed with whoever measured the values.
     */
    override fun invoke(map: MutableMap<String, String?>) {
        map.put("init_crash_reporting_time", crashReportingTime.toString())
        map.put("init_tracking_events_time", trackingEventsTime.toString())
        map.put("init_remote_config_time", remoteConfigTime.toString())
        map.put("init_ntp_time", ntpTime.toString())
        map.put("init_storage_time", storageTime.toString())
        map.put("init_syravan_sdk_time", syravanSdkTime.toString())
        map.put("init_splash_blocking_time", splashBlockingTime.toString())
    }
}
