/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): the HTTP stack
 * interface that UploadServiceConfig.httpStack holds.
 */
package net.gotev.uploadservice.network

import java.net.HttpURLConnection

interface HttpStack {
    fun newConnection(url: String): HttpURLConnection
}
