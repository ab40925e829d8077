// Stand-in for the sign-in service's login bundle: the voice bundle offered for signing up
// comes from the account service, which is not rebuilt here. No bundle is offered: getLoginBundle
// returns null, so the screens keep their placeholders and no voice is applied.
package net.syravan.android.clips.providers.bundle

import net.syravan.android.clips.models.bundle.LoginBundle

class LoginBundleProvider {
    fun getLoginBundle(): LoginBundle? = null

    /** The login screen's name for [getLoginBundle]. */
    fun getBundle(): LoginBundle? = getLoginBundle()
}
