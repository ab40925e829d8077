/*
 * Suspending entry point that runs the application's mid-critical startup stage.
 */
package app.application

suspend fun initMidLibsCoroutine(application: ClipsApplication) {
    application.initMidCriticalLibs()
}
