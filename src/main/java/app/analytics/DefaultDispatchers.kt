/*
 * Shared default target set that routes events to mParticle alone.
 */
package app.analytics

object DefaultDispatchers {
    val mParticleOnly = setOf(DispatcherType.MPARTICLE)
}
