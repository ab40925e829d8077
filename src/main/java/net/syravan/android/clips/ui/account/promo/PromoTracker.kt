package net.syravan.android.clips.ui.account.promo

import app.analytics.EventDispatcher

/**
 * Holds the promo screen's dispatcher, which Analytics.trackEvent sends through.
 */
class PromoTracker(val dispatcher: EventDispatcher)

/**
 * The dispatcher in the role of the repository Analytics.trackEvent sends to.
 */
internal val EventDispatcher.repository: EventDispatcher
    get() = this
