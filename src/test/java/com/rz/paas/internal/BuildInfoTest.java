/*
 * Sets Build fields through Robolectric and checks the strings BuildInfo builds from them. One
 * string is the device summary, including the case where the manufacturer becomes "simulator". The
 * other is package and version info, which must be empty when there is no context.
 */
package com.rz.paas.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BuildInfoTest {
    /**
     * Only brand, device, build id and SDK level change between cases; manufacturer, model and
     * product stay fixed.
     */
    private static void device(String brand, String device, String id, int sdk) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setDevice(device);
        ReflectionHelpers.setStaticField(Build.class, "ID", id);
        ShadowBuild.setManufacturer("Samsung");
        ShadowBuild.setModel("SM-G900F");
        ShadowBuild.setProduct("kltexx");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void deviceSummaryIsLowerCaseAndFlagsTheCs02Simulator() {
        device("samsung", "CS02x", "KOT49H", 19);
        // The summary joins fields with "/" and is all lower case, so model SM-G900F appears as
        // sm-g900f. The manufacturer field reads "simulator" instead of the brand.
        assertEquals("manufacturer=simulator/mode=sm-g900f/product=kltexx/device=cs02x"
                + "/systemversion=19", BuildInfo.getProduct());

        // a build id ending in [A-Z][A-M][0-9], another API level or another device is real
        device("samsung", "cs02x", "KOT49AB1", 19);
        // substring(0, 21) covers "manufacturer=" (13 chars), "samsung" (7) and "/" (1), enough to
        // tell the real brand from "simulator".
        assertEquals("manufacturer=samsung/", BuildInfo.getDeviceInfo().substring(0, 21));
        device("samsung", "cs02x", "KOT49H", 21);
        assertEquals("manufacturer=samsung/", BuildInfo.getDeviceInfo().substring(0, 21));
        // The brand "Samsung" with a capital S still comes out lower case.
        device("Samsung", "klte", "KOT49H", 19);
        assertEquals("manufacturer=samsung/", BuildInfo.getDeviceInfo().substring(0, 21));
    }

    @Test
    public void appInfoGivesPackageAndVersionAndNothingWithoutAContext() {
        // A null context gives empty strings rather than an exception.
        assertEquals("", BuildInfo.getApplicationInfo(null));
        assertEquals("", BuildInfo.getAppVersion(null));

        Context context = RuntimeEnvironment.getApplication();
        // Setting versionName on the package manager's record gives getAppVersion and
        // getApplicationInfo something to read.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.1";
        // The app info is the package name and version joined by "/".
        assertEquals(context.getPackageName() + "/2.1", BuildInfo.getApplicationInfo(context));
        assertEquals("2.1", BuildInfo.getAppVersion(context));
    }
}
