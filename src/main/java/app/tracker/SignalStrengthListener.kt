/*
 * Turns one telephony signal-strength callback into a stored 0 to 31 level and, if a connected
 * sender is set, pushes battery and signal status to the server. Listening starts when a sender is
 * set and stops after the first update is handled, so each setDataSender call yields one reading.
 * The GSM value is used first; when it is -1 or 99, CDMA, then EVDO, then LTE values read by
 * reflection are tried in turn.
 */
package app.tracker

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

class SignalStrengthListener(ctx: Context) : PhoneStateListener() {
    private val telephony = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * Volatile so a sender set or cleared from one thread is seen by the callback running on
     * another.
     */
    @Volatile private var dataSender: BaseSender? = null
    /**
     * Last reported signal level, 0 to 31; -1 until the first update.
     */
    var signalLevel: Byte = -1
        private set

    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
        var gsmLevel = signalStrength.gsmSignalStrength

        if (gsmLevel == -1 || gsmLevel == 99) gsmLevel = cdmaLevel(signalStrength)
        if (gsmLevel == -1 || gsmLevel == 99) gsmLevel = evdoLevel(signalStrength)

        // Fall back to the LTE getters found by reflection; the first one present decides
        if (gsmLevel == -1 || gsmLevel == 99) {
            try {
                // The order of getMethods is unspecified, so which LTE getter decides is not
                // fixed; unrelated methods are skipped by continue, and any reflection error
                // leaves the level unchanged.
                for (m in SignalStrength::class.java.methods) {
                    val intVal = when (m.name) {
                        "getLteRsrp" -> {
                            val v = m.invoke(signalStrength) as Int
                            Logger.log("getLteRsrp=$v")
                            v
                        }
                        "getLteRssi" -> {
                            val v = m.invoke(signalStrength) as Int
                            Logger.log("getLteRssi=$v")
                            v
                        }
                        "getLteSignalStrength" -> {
                            val v = m.invoke(signalStrength) as Int
                            Logger.log("getLteSignalStrength=$v")
                            v
                        }
                        else -> continue
                    }

                    // Integer.MAX_VALUE marks an unavailable reading; it ends the search without
                    // trying the remaining getters, so the level stays -1 or 99.
                    if (intVal >= Integer.MAX_VALUE) {
                        break
                    }

                    when {
                        // Every branch breaks, so only one getter's value is mapped; for example
                        // -100 misses the -93 band, falls into the -110 band and gives 20.
                        intVal >= -93 -> {
                            gsmLevel = 31
                            break
                        }
                        intVal >= -110 -> {
                            gsmLevel = 20
                            break
                        }
                        intVal >= -120 -> {
                            gsmLevel = 10
                            break
                        }
                        else -> {
                            gsmLevel = 5
                            break
                        }
                    }
                }
            } catch (e: Exception) {}
        }

        updateGsmLevel(gsmLevel)
    }

    // Maps CDMA dBm and Ec/Io to a level and keeps the weaker of the two
    private fun cdmaLevel(ss: SignalStrength): Int {
        val cdma = ss.cdmaDbm
        val ecio = ss.cdmaEcio

        val cdmaLevel = when {
            cdma >= -75 -> 31
            cdma >= -82 -> 20
            cdma >= -90 -> 12
            cdma >= -95 -> 8
            cdma >= -100 -> 4
            else -> 99
        }
        val ecioLevel = when {
            ecio >= -90 -> 31
            ecio >= -100 -> 20
            ecio >= -115 -> 12
            ecio >= -130 -> 8
            ecio >= -150 -> 4
            else -> 99
        }
        // Both mappings use 99 below their lowest band, so taking the smaller value returns 99
        // only when both are out of range; for example -85 dBm (12) with Ec/Io -120 (8) gives 8.
        return if (cdmaLevel >= ecioLevel) ecioLevel else cdmaLevel
    }

    // Maps EVDO dBm and SNR to a level and keeps the weaker of the two
    private fun evdoLevel(ss: SignalStrength): Int {
        val evdo = ss.evdoDbm
        val evdoSnr = ss.evdoSnr

        val evdoDbmLevel = when {
            evdo >= -65 -> 31
            evdo >= -75 -> 20
            evdo >= -85 -> 12
            evdo >= -95 -> 8
            evdo >= -105 -> 4
            else -> 99
        }
        val evdoSnrLevel = when {
            evdoSnr >= 7 -> 31
            evdoSnr >= 6 -> 20
            evdoSnr >= 5 -> 12
            evdoSnr >= 3 -> 8
            evdoSnr >= 1 -> 4
            else -> 99
        }

        // Same rule as cdmaLevel: SNR 4 (8) with -70 dBm (20) gives 8, and 99 results only when
        // both values are below range.
        return if (evdoDbmLevel >= evdoSnrLevel) evdoSnrLevel else evdoDbmLevel
    }

    private fun updateGsmLevel(level: Int) {
        Logger.log("GSM LEVEL:$level")
        // 99 means unknown and is stored as 0
        signalLevel = if (level == 99) 0 else level.toByte()
        // Read once into a local so a concurrent clearDataSender cannot null it between the check
        // and the call.
        val ds = dataSender
        if (ds != null && ds.isConnected) {
            ds.sendBatteryAndGsmStatusToServer()
        }
        // Unregistering after each update means a new reading needs another startListening, as
        // setDataSender does.
        stopListening()
    }

    val operatorName: String get() = if (telephony == null) "" else telephony.networkOperatorName

    val isRoaming: Boolean get() = telephony?.isNetworkRoaming == true

    fun setDataSender(dataSender: BaseSender) {
        this.dataSender = dataSender
        startListening()
    }

    fun clearDataSender() {
        dataSender = null
        stopListening()
    }

    fun startListening() {
        telephony?.listen(this, LISTEN_SIGNAL_STRENGTHS)
    }

    fun stopListening() {
        telephony?.listen(this, LISTEN_NONE)
    }
}
