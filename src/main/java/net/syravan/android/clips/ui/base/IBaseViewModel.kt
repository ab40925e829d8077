/*
 * Marker type that joins error reporting with lifecycle observation for the view model bases.
 */
package net.syravan.android.clips.ui.base

import androidx.lifecycle.LifecycleObserver
import app.clips.logging.ErrorReporter

interface IBaseViewModel : ErrorReporter, LifecycleObserver
