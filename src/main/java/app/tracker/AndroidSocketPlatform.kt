/*
 * Supplies an Android platform that chooses socket adapters once, at construction, and hands each
 * TLS socket to the first adapter that matches it, both for configuring extensions and for reading
 * the negotiated protocol. Certificate chain cleaning prefers a TrustExtensions cleaner over the
 * base class. Cleartext checks defer to NetworkSecurityPolicy. createPlatform returns null when
 * the detector reports the platform unsupported.
 */
package app.tracker

import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidSocketPlatform() : Platform() {

    /**
     * Socket adapters that are supported on this device, tried in this order.
     */
    private val adapters: List<SocketAdapter>

    init {
        // listOfNotNull drops a null from buildIfSupported, and the filter below removes
        // unsupported adapters. List order sets lookup priority.
        val adaptersToBuild = listOfNotNull(
                PlatformAdapters.PlatformAdapterFactory.buildIfSupported(),
                AdapterWrapper(Providers.DefaultProvider.factory()),
                AdapterWrapper(StandardAdapters.StandardAdapterFactory.factory()),
                AdapterWrapper(OptionalAdapters.OptionalAdapterFactory.factory()))
        adapters = adaptersToBuild.filter { it.isSupported() }
    }

    override fun createCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
        val cleaner = TrustExtensions.CleanerFactory.buildIfSupported(trustManager)
        return if (cleaner != null) {
            cleaner
        } else {
            super.createCertificateChainCleaner(trustManager)
        }
    }

    override fun configureTlsSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // When no adapter matches the socket, it is left unconfigured and no error is raised.
        adapters.find { it.matchesSocket(sslSocket) }
                ?.run {
                    this.configureTlsExtensions(sslSocket, hostname, protocols)
                }
    }

    /**
     * Null results both when no adapter matches and when the matching adapter reports no protocol.
     */
    override fun selectProtocol(sslSocket: SSLSocket): String? = adapters.find { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)

    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        /**
         * Evaluated once, on first companion access, and reused by every later createPlatform
         * call.
         */
        val supported = Platform.PlatformDetector.isPlatformSupported()

        fun createPlatform(): Platform? {
            return if (supported) AndroidSocketPlatform() else null
        }
    }

}
