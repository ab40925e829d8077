package net.syravan.android.clips.models.videoEffect

import app.common.domain.model.effect.category.EffectCategory

/**
 * How an effect is unlocked: its category (UNRESTRICTED for everyone, SESSION_UNLOCKED for
 * signed-in users) and whether it is unlocked right now.
 */
class UnlockElement(
    val state: EffectCategory,
    val isUnlocked: Boolean
)
