/*
 * Keeps a connected or disconnected state for wifi and mobile from ConnectivityManager network
 * callbacks, and posts a sticky InternetConnectionStateChangedEvent each time overall availability
 * flips. From Oreo on, onAvailable only sets a flag, and the next onCapabilitiesChanged classifies
 * the network by transport and stores its hash code for onLost to match later. Below Oreo,
 * onAvailable and onLost instead rescan every network through checkLegacyConnection. Every path
 * ends in onNetworkStateUpdated, which reports availability at once but reports a loss only if a
 * recheck three seconds later still finds no connected network.
 */
package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import app.clips.events.InternetConnectionStateChangedEvent
import app.media.core.common.logging.logger.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Tracks wifi and mobile state and posts a sticky event on eventBus only when networkAvailable flips.
 */
class NetworkStateHelper(application: Application, private val eventBus: EventBus) {

    /**
     * Read by checkLegacyConnection to list networks and their legacy NetworkInfo.
     */
    var connectivityManager: ConnectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


    /**
     * Both states start Undefined, which the delayed loss check treats the same as Disconnected.
     */
    private var mobileState = NetworkState.Undefined
    private var wifiState = NetworkState.Undefined
    /**
     * Starts true, so nothing is posted until a loss is confirmed; after that, each post
     * alternates between false and true.
     */
    private var networkAvailable = true
    /**
     * -1 means no network of that transport is tracked; onLost compares these hashes against the
     * lost network's hashCode.
     */
    private var mobileNetworkHash = -1
    private var wifiNetworkHash = -1
    /**
     * Set by onAvailable and cleared by the next capabilities update, so later capability changes
     * for the same network skip classification but still re-run onNetworkStateUpdated.
     */
    private var awaitingCapabilities = false

    /**
     * Delayed loss checks run on the main dispatcher; SupervisorJob keeps one failed check from
     * cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LoggerHolder.logger?.logWarning(LOG_TAG, "Network available ${network.hashCode()}")
            // On Android Oreo and above, at this stage we need wait for onCapabilitiesChanged event to check check the
            // transport type because we can't map the network to the transport type type atm
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                awaitingCapabilities = true
                // If the device is running below Oreo then use the old system
            } else {
                checkLegacyConnection()
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            // A network with neither cellular nor wifi transport clears the flag without changing
            // any state.
            if (awaitingCapabilities) {
                awaitingCapabilities = false

                // Cellular is tested first, so a network reporting both transports is counted as
                // mobile.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                    LoggerHolder.logger?.logWarning(
                        LOG_TAG,
                        "Mobile connection available ${network.hashCode()}"
                    )
                    mobileState = NetworkState.Connected
                    mobileNetworkHash = network.hashCode()

                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

                    LoggerHolder.logger?.logWarning(
                        LOG_TAG,
                        "Wifi connection available ${network.hashCode()}"
                    )
                    wifiState = NetworkState.Connected
                    wifiNetworkHash = network.hashCode()
                }
            }

            onNetworkStateUpdated()

        }

        override fun onLost(network: Network) {
            super.onLost(network)

            // On Oreo and above the lost network is matched by its hash code,
            // below Oreo all networks are checked again
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A hash matching neither stored value changes nothing, yet onNetworkStateUpdated
                // still runs below.
                when (network.hashCode()) {
                    mobileNetworkHash -> {
                        // With wifi still up, mobile becomes Undefined rather than Disconnected;
                        // both count as down, so availability follows wifi alone.
                        mobileState =
                            if (wifiState == NetworkState.Connected) NetworkState.Undefined else NetworkState.Disconnected
                        mobileNetworkHash = -1
                        LoggerHolder.logger?.logWarning(
                            LOG_TAG, "Mobile connection lost or " +
                                    "deactivated hashCode: ${network.hashCode()}"
                        )
                    }
                    wifiNetworkHash -> {
                        wifiState = NetworkState.Disconnected
                        wifiNetworkHash = -1
                        LoggerHolder.logger?.logWarning(
                            LOG_TAG,
                            "Wifi connection lost hashCode: ${network.hashCode()}"
                        )
                    }
                }
                onNetworkStateUpdated()
            } else {
                checkLegacyConnection()

            }
        }
    }

    fun onNetworkLost() {
        // The guard makes repeated calls harmless: only the first call after availability posts
        // false.
        if (networkAvailable) {
            LoggerHolder.logger?.logWarning(LOG_TAG, "onNetworkLost")
            networkAvailable = false
            eventBus.postSticky(InternetConnectionStateChangedEvent(networkAvailable))
        }
    }

    fun onNetworkStateUpdated() {
        // Example: wifi Connected while networkAvailable is false sets it true and posts true.
        // With neither connected, a check is scheduled instead; if wifi reconnects within 3000 ms,
        // that check finds it Connected and posts nothing.
        if (wifiState == NetworkState.Connected || mobileState == NetworkState.Connected) {
            if (!networkAvailable) {
                LoggerHolder.logger?.logWarning(LOG_TAG, "onNetworkAvailable")
                networkAvailable = true
                eventBus.postSticky(InternetConnectionStateChangedEvent(networkAvailable))
            }
        } else {
            // Each non-connected update launches its own check, so several can be pending;
            // onNetworkLost's guard keeps them from posting twice.
            scope.launch {
                // Check the state again after a delay before reporting the loss
                delay(3000L)
                // A wifi state still Undefined counts the same as Disconnected.
                if ((wifiState == NetworkState.Disconnected || wifiState == NetworkState.Undefined) &&
                    (mobileState == NetworkState.Disconnected || mobileState == NetworkState.Undefined)
                ) {
                    onNetworkLost()
                }
            }
        }

    }

    @Suppress("DEPRECATION")
    private fun checkLegacyConnection() {
        LoggerHolder.logger?.logWarning(
            LOG_TAG,
            "Using checkConnectionPreviousOreo connection detection system. "
        )

        // Both flags are OR-accumulated, so one connected network of a type is enough to mark that
        // type Connected.
        var isNetwork = false
        var isWifi = false

        // Collect the connection state of every known wifi and mobile network
        for (network in connectivityManager.allNetworks) {
            // Networks whose getNetworkInfo returns null are skipped.
            connectivityManager.getNetworkInfo(network)?.apply {
                if (type == ConnectivityManager.TYPE_WIFI)
                    isWifi = isWifi or isConnected
                if (type == ConnectivityManager.TYPE_MOBILE)
                    isNetwork = isNetwork or isConnected
            }
        }

        // The legacy path sets only Connected or Disconnected, never Undefined.
        mobileState = if (isNetwork) NetworkState.Connected else NetworkState.Disconnected
        wifiState = if (isWifi) NetworkState.Connected else NetworkState.Disconnected

        onNetworkStateUpdated()
    }

    /**
     * Undefined covers a state not yet known and a mobile network lost while wifi was connected.
     */
    enum class NetworkState {
        Connected,
        Disconnected,
        Undefined
    }

    companion object {
        const val LOG_TAG = "NetworkStateHelper"
    }

}
