package app.netinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RomDetectorTest {

    /** A device with this brand and maker, seen for the first time. */
    public static String rom(String brand, String manufacturer) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setManufacturer(manufacturer);
        ReflectionHelpers.setStaticField(RomDetector.class, "cachedRom", null);
        ((Map) ReflectionHelpers.getStaticField(DeviceInfo2.class, "propCache")).clear();
        ((Map) ReflectionHelpers.getStaticField(DeviceInfo2.class, "failureCounts")).clear();
        return RomDetector.getRomName();
    }

    @Test
    public void romIsNamedFromBrandOrMaker() {
        assertEquals("xiaomi", rom("Redmi", "Xiaomi"));
        assertTrue(RomDetector.isXiaomi());
        assertFalse(RomDetector.isUnknownVendor());

        ShadowBuild.setBrand("Other");
        assertEquals("xiaomi", RomDetector.getRomName());
    }

    @Test
    public void firstVendorInOrderWinsAndOthersKeepTheirBrand() {
        assertEquals("huawei", rom("HONOR", "HUAWEI"));
        assertFalse(RomDetector.isHuaweiBrand());
        assertEquals("vivo", rom("vivo", "OPPO"));
        assertEquals("meizu", rom("MEIZU", "Meizu"));
        assertEquals("nothing", rom("Nothing", "Nothing"));
        assertTrue(RomDetector.isUnknownVendor());

        assertEquals("", RomDetector.getEmuiVersion());
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        assertEquals("EmotionUI_10.1", RomDetector.getEmuiVersion());
    }
}
