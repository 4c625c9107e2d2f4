package app.netinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfo2Test {

    private final Application app = RuntimeEnvironment.getApplication();

    private void activeNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void wifiIsClassifiedAsWifi() {
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(AccessType.WIFI, NetworkInfo2.getNetworkKind(app));
        assertEquals("wifi", NetworkInfo2.getNetworkName(app));
        assertEquals(3, NetworkInfo2.getNetworkCategory(app));

        activeNetwork(-1);
        assertEquals(AccessType.NO_NETWORK, NetworkInfo2.getNetworkKind(app));
    }

    @Test
    public void mobileTypeNameComesFromTelephonyOnlyWithThePermission() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        assertEquals("LTE", NetworkInfo2.getNetworkTypeString(app));

        shadowOf(app).denyPermissions("android.permission.ACCESS_NETWORK_STATE");
        assertEquals("unknown", NetworkInfo2.getNetworkTypeString(app));
    }

    @Test
    public void mobileTypeNameIsUnknownWhenTelephonyRefusesIt() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("unknown", NetworkInfo2.getNetworkTypeString(app));
    }

    @Test
    public void operatorsAreToldApartByMccMnc() {
        assertEquals(0, NetworkInfo2.getOperatorType("46007"));
        assertEquals(1, NetworkInfo2.getOperatorType("46001"));
        assertEquals(2, NetworkInfo2.getOperatorType("46011"));
        assertEquals(3, NetworkInfo2.getOperatorType("46020"));
        assertEquals(-1, NetworkInfo2.getOperatorType(""));
    }
}
