/*
 * Collects device identifiers and network details as strings, picking the source by API level and
 * checking runtime permissions before the guarded calls. Missing permissions and unavailable
 * values are reported through the shared unknown marker, a not-supported message or a
 * permission-denied text naming the permission. The two private checks query ContextCompat and are
 * used by getSerial, getWifiSSID and getImei.
 */
package ru.telnelor.mrm.toolkit.android.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

object DeviceUtils {

    private const val UNKNOWN = "unknown"

    /**
     * Built once when the object is initialised and embeds the running SDK level, e.g. "Not
     * supported in 30".
     */
    private val NOT_SUPPORTED: String = "Not supported in ${Build.VERSION.SDK_INT}"

    fun getDeviceId() : String = "Android ${Build.VERSION.SDK_INT} ${Build.BRAND} ${Build.MODEL}"

    fun getSerial(context: Context): String {
        // Picks a system property name for API 25 and below; from 26 on the when returns directly,
        // e.g. SDK 24 reads ro.serialno, while SDK 28 without READ_PHONE_STATE gives unknown.
        val ro = when {
            Build.VERSION.SDK_INT <= 23 -> "ril.serialnumber"
            Build.VERSION.SDK_INT < 26 -> "ro.serialno"
            (Build.VERSION.SDK_INT >= 26) && !checkReadPhoneStatePermission(context) -> return UNKNOWN
            else -> return try { Build.getSerial() } catch (e: SecurityException) { UNKNOWN }
        }
        // Before API 26 the serial is read from system properties via reflection
        val c = Class.forName("android.os.SystemProperties")
        // The reflected get is invoked with the Class object as receiver and gets two string
        // arguments: the property name and the unknown marker.
        return c.getMethod(
            "get",
            String::class.java,
            String::class.java
        ).invoke(c, ro, UNKNOWN) as String
    }

    @Suppress("DEPRECATION")
    fun getMacAddress(ctx: Context): String {
        // From API 23 the Wi-Fi manager is not queried at all; below it, a null MAC address falls
        // back to unknown.
        return if (Build.VERSION.SDK_INT >= 23) {
            NOT_SUPPORTED
        } else (ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.macAddress
            ?: UNKNOWN
    }

    @Suppress("DEPRECATION")
    fun getWifiSSID(ctx: Context): String {
        // Up to API 27 the SSID is read without a permission check; from 28 it needs fine or
        // coarse location, and without either a denial message is returned.
        return if (Build.VERSION.SDK_INT <= 27) {
            (ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.ssid
        } else if(!checkLocationPermission(ctx)) {
            "Permission denied: ${Manifest.permission.ACCESS_FINE_LOCATION} or ${Manifest.permission.ACCESS_COARSE_LOCATION}"
        } else (ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.ssid
    }

    @Suppress("DEPRECATION")
    fun getImei(context: Context): String {
        // The permission is checked before either branch, so neither the API 26 imei call nor the
        // older deviceId call runs without it; both map a null result to unknown.
        if (!checkReadPhoneStatePermission(context))  return "Permission denied: ${Manifest.permission.READ_PHONE_STATE}"
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return if (Build.VERSION.SDK_INT >= 26) (try { manager.imei } catch (e: SecurityException) { null }) ?: UNKNOWN else manager.deviceId ?: UNKNOWN
    }

    fun getDeviceByCorp(): String {
        // Only these two exact model strings count as corp; every other model is reported as
        // personal.
        return if (Build.MODEL == "SM-T365" || Build.MODEL == "SM-T385") "corp" else "personal"
    }

    private fun checkReadPhoneStatePermission(context: Context): Boolean {
        val permission = Manifest.permission.READ_PHONE_STATE
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkLocationPermission(context: Context): Boolean {
        // Either location permission is enough; fine location is checked first.
        return ( ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) || ( ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED )
    }
}
