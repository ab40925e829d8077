package net.syravan.android.util.core.notifications

/**
 * What the app's settings say about showing a received push message.
 */
class NotificationParameters(val enabled: Boolean)
