package net.syravan.android.clips.ui.account.rewardScreen

import app.analytics.EventDispatcher

/**
 * Holds the reward screen's dispatcher, which Analytics.trackEvent sends through.
 */
class RewardTracker(val dispatcher: EventDispatcher)

/**
 * The dispatcher in the role of the repository Analytics.trackEvent sends to.
 */
internal val EventDispatcher.repository: EventDispatcher
    get() = this
