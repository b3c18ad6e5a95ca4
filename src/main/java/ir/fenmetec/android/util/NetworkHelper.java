/*
 * Reports the device's IP address as text for the connected network type. It scans every network
 * for a connected Wi-Fi or mobile one. It then reads the Wi-Fi address from WifiManager, or the
 * first non-loopback address from the network interfaces.
 */
package ir.fenmetec.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkHelper {

    public static String getNetworkAddress(Context context) {
        String address = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();

        boolean wifi = false;
        boolean mobileData = false;

        for (NetworkInfo netInfo : networks) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifi = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileData = true;
        }

        if (wifi == true) {
            address = getWifiIpAddress(context);
        }

        // This check runs after the Wi-Fi one, so when both are connected the mobile result wins;
        // with neither connected, the empty string is returned.
        if (mobileData)
            address = getLocalIpAddress();
        return address;
    }

    public static String getWifiIpAddress(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        // The int holds the address bytes low byte first, so 0x0100A8C0 becomes 192.168.0.1.
        return Formatter.formatIpAddress(ip);
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback address in enumeration order, which may be
                    // IPv6 or belong to any interface. Returns null when none is found or the
                    // lookup throws.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

}
