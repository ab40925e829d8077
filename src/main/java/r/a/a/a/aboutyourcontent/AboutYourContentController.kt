/*
 * Keeps the content events object and a view model slot that stays null until something assigns
 * it.
 */
package r.a.a.a.aboutyourcontent

import app.clips.analytics.events.MediaTypeState as AboutYourContentEvents

import net.syravan.android.clips.ui.aboutYourContent.AboutYourContentViewModel

class AboutYourContentController(val events: AboutYourContentEvents) {

    var viewModel: AboutYourContentViewModel? = null
}
