/*
 * Shows the web page named in the navigation arguments inside a WebView, with the title and
 * redirect flag also taken from those arguments. onViewCreated sets the title, the toolbar handler
 * and the dialog context, then starts the first load. The view model's connection LiveData can
 * start another load when it reports true while isLoaded is false. Each load sets up the WebView
 * settings, the client and cookies. A load failure whose message contains "webview" is shown as an
 * error dialog through the dialog module.
 */
package net.syravan.android.clips.ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.ui.binding.WebViewBinding
import app.webview.DismissCallback
import app.webview.FragmentWebViewClient
import app.webview.RetryCallback
import app.webview.RetryClickListener
import app.webview.WebViewFragmentArgs
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogShowRunnable
import dagger.hilt.android.AndroidEntryPoint
import net.syravan.android.clips.R
import net.syravan.android.util.ui.dialog.DialogModuleUI

@AndroidEntryPoint
class WebViewFragment : Hilt_WebViewFragment<WebViewFragmentViewModel, WebViewBinding>() {


    /**
     * The connectivity observer loads content only while this is false, and loadContent sets it
     * back to false before each attempt.
     */
    var isLoaded = false
    /**
     * Lazily reads the url, catchRedirects and title arguments passed through navigation.
     */
    val args: WebViewFragmentArgs by navArgs()
    private val dialogModule = DialogModuleUI()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * LiveData hands its current value to a new observer, and the view model starts at true, so
     * content can load as soon as this observer attaches if isLoaded is still false.
     */
    override fun setupObservers() {
        (viewModel as WebViewFragmentViewModel).connectionAvailable.observe(viewLifecycleOwner, {
            // Both null and false skip loading; only an explicit true with nothing loaded triggers
            // it.
            if(it == true && !isLoaded){
                loadContent()
            }
        })
    }

    /**
     * Scoped to this fragment, so the same instance is returned for as long as the fragment's
     * ViewModelStore lives.
     */
    override fun createViewModel(): WebViewFragmentViewModel
        = ViewModelProvider(this)[WebViewFragmentViewModel::class.java]

    override fun onBackPressed() {
        navController.navigateUp()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): WebViewBinding
        = WebViewBinding.inflate(inflater, container, false)

    /**
     * Calls from the first view creation and from the connectivity observer both pass through
     * here.
     */
    private fun loadContent() {
        try{
            isLoaded = false
            loadUrl(args.url, args.catchRedirects)

        } catch (exception: Exception) {
            // The check is case-sensitive and only the lowercase text matches; any other exception
            // is caught and dropped without a dialog.
            if (exception.message?.contains("webview") == true) {
                val parameters = DialogParameters(getString(R.string.devmenu_unknown_error))
                parameters.positiveText = getString(R.string.dialog_camera_error_button)
                parameters.positiveCallback = DismissCallback
                parameters.dismissCallback = RetryCallback(this)
                // The dialog is posted to the module's handler instead of being shown inside the
                // catch block, so it appears when that handler runs the runnable.
                dialogModule.handler.post(DialogShowRunnable(dialogModule, parameters))
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl(url: String?, catchRedirects: Boolean) {
        // If the binding is null, for example when no view exists, nothing is configured or
        // loaded.
        binding?.let {

            it.webView.settings.run {
                javaScriptEnabled = true
                setSupportMultipleWindows(true)
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
            }

            // Each load installs a new client that gets this fragment and the redirect flag.
            it.webView.webViewClient = FragmentWebViewClient(this, catchRedirects)
            // CookieManager is a process-wide singleton, so accepting cookies here affects every
            // WebView in the app; third-party cookies are enabled only for this WebView.
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(it.webView, true)
            }

            it.webView.loadUrl(url)
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        setBackPressedEnabled(true)

        // The title text is replaced only when a title argument was given.
        args.title?.let {title -> binding?.titleText?.text = title }
        binding?.toolbar?.setNavigationOnClickListener(RetryClickListener(this))
        // The context must be set before loadContent, so a dialog raised by a failed first load
        // has a context.
        dialogModule.setContext(requireContext())
        loadContent()
    }
}
