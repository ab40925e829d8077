package net.syravan.android.clips.messaging

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * The app's push messaging services receive messages and token changes through this base.
 */
abstract class BaseMessagingService : FirebaseMessagingService()
