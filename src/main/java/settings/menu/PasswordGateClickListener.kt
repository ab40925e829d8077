/*
 * Handles the secret-menu password button. It hashes the typed password with MD5 and compares the
 * lowercase hex digest with a stored constant. On a match it hides the password field, reveals the
 * menu content and fills in the token and user-id fields. On a mismatch it shows the closed-gate
 * title and hides the field. Either way, the cancel and open buttons are hidden and only OK stays
 * visible.
 */
package settings.menu

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.clips.keys.StringConstants
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.settings.SettingsFragment
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class PasswordGateClickListener(
    private val settingsFragment: SettingsFragment, 
    private val rootView: View, 
    private val cancelButton: TextView, 
    private val okButton: TextView, 
    private val openButton: TextView
):View.OnClickListener{

    override fun onClick(view: View) {
        val titleLabel = rootView.findViewById<TextView>(R.id.title_label_tv)
        val passwordEditText = rootView.findViewById<EditText>(R.id.secretmenu_password_edittext)
        val password = passwordEditText.text.toString()

        val checksum =
            try {
                val md = MessageDigest.getInstance("MD5")
                // Kotlin's toByteArray encodes as UTF-8, so the stored hash must be of the
                // password's UTF-8 bytes.
                md.update(password.toByteArray())
                // Signum 1 keeps the digest positive, and padStart restores dropped leading zeros.
                // For example, a digest starting with byte 0x0f would print as "f…" with 31 chars
                // and is padded to "0f…".
                BigInteger(1, md.digest()).toString(16).padStart(32, '0')
            } catch (e: NoSuchAlgorithmException) {
                // A null checksum compares unequal to any non-null constant, so a missing MD5
                // provider takes the closed-gate branch.
                null
            }
        // Opens the secret menu when the MD5 of the entered password matches
        if (StringConstants.SECRET_MENU_PASSWORD_HASH == checksum) {
            val titleLabelTv = rootView.findViewById<TextView>(R.id.title_label_tv)
            val passwordEdit = rootView.findViewById<EditText>(R.id.secretmenu_password_edittext)
            val tokenEdit = rootView.findViewById<EditText>(R.id.secretmenu_token_edittext)
            val userIdEdit = rootView.findViewById<EditText>(R.id.secretmenu_user_id_edittext)
            val secretMenuContent = rootView.findViewById<LinearLayout>(R.id.secretmenu_content)
            passwordEdit.visibility = View.GONE
            titleLabelTv.text = settingsFragment.getString(R.string.secretmenu_open_gate)
            secretMenuContent.visibility = View.VISIBLE
            tokenEdit.setText(settingsFragment.getString(R.string.secretmenu_token_is_null))
            // The user-id field is filled with the device's ANDROID_ID read from secure settings.
            userIdEdit.setText(
                Settings.Secure.getString(
                    settingsFragment.requireContext().contentResolver,
                    Settings.Secure.ANDROID_ID)
            )
        }else {
            titleLabel.text = settingsFragment.getString(R.string.secretmenu_closed_gate)
            // INVISIBLE keeps the field's layout space, whereas the success branch uses GONE and
            // collapses it.
            passwordEditText.visibility = View.INVISIBLE
        }
        cancelButton.visibility = View.GONE
        okButton.visibility = View.VISIBLE
        openButton.visibility = View.GONE
    }
}
