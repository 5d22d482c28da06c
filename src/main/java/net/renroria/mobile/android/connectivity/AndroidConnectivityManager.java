/*
 * Android implementation of the connectivity queries, answering each call from the system
 * ConnectivityManager's currently active network. init must run with a Context before any query,
 * because every method dereferences the manager it stores. Nothing is cached, so each call
 * reflects the network at that moment.
 */
package net.renroria.mobile.android.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class AndroidConnectivityManager implements ConnectivityManagerInterface {

    /**
     * Null until init runs.
     */
    private ConnectivityManager  connectivityManager;

    public void init(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean isOnline() {
        // Online means an active network exists and is connected or still connecting; with no
        // active network the result is false.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        boolean networkExist = (netInfo != null);
        boolean internetExist = (networkExist && netInfo.isConnectedOrConnecting());
      
        return networkExist && internetExist;
    }

    @Override
    public ConnectivityManagerInterface.ConnectionType getConnectionType() {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        ConnectivityManagerInterface.ConnectionType type;

        if(netInfo == null) {
            type = ConnectivityManagerInterface.ConnectionType.NO_CONNECTION;
        } else {
            // Only the type is inspected here: every mobile link maps to THREE_G whatever its
            // subtype, and types other than Wi-Fi and mobile map to OTHER.
            switch(netInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = ConnectivityManagerInterface.ConnectionType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    type = ConnectivityManagerInterface.ConnectionType.THREE_G;
                    break;
                default:
                    type = ConnectivityManagerInterface.ConnectionType.OTHER;
                    break;
            }
        }

        return type;
    }

    @Override
    public boolean isHighSpeed() {
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        final int networkType = networkInfo.getType();
        final int networkSubType = networkInfo.getSubtype();
        // Starts as fast and is cleared for slow cases: Wi-Fi stays fast, non-mobile types other
        // than Wi-Fi are slow, and mobile depends on its subtype.
        boolean highSpeed = true;
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                // The EVDO, HSPA-family and UMTS subtypes keep true; 1xRTT, CDMA, EDGE, GPRS and
                // any subtype not listed here count as slow.
                switch (networkSubType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        highSpeed = false;
                        break; // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        highSpeed = false;
                        break; // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        highSpeed = false;
                        break; // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        break; // ~ 400-1000 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        break; // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        highSpeed = false;
                        break; // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        break; // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        break; // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        break; // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        break; // ~ 400-7000 kbps
                    default:
                        highSpeed = false;
                        break;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                break;
            default:
                highSpeed = false;
                break;
        }
        return highSpeed;
    }
}
