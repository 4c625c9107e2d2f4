package app.msgbox2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectStorageTest {

    @Test
    public void storedObjectsComeBackAfterARestart() {
        Context app = RuntimeEnvironment.getApplication();
        d.k().init(app);
        ObjectStorage.putObject("YSDK_ICON_VIEW_Xopen-1", 42);
        ObjectStorage.putObject("list", new ArrayList<>(Arrays.asList("a", "b")));

        assertEquals(42, ObjectStorage.getObject("YSDK_ICON_VIEW_Xopen-1"));
        assertEquals(Arrays.asList("a", "b"), ObjectStorage.getObject("list"));
        assertNull(ObjectStorage.getObject("missing"));
        app.getSharedPreferences("OBJECT_STORAGE_SP", 0).edit().putString("broken", "ACED0").commit();
        assertNull(ObjectStorage.getObject("broken"));
    }

    @Test
    public void hexDecodingTakesEitherCaseAndRejectsMalformedText() {
        assertArrayEquals(new byte[]{10, -1, 0x7f}, ObjectStorage.hexToBytes("0aFF7F"));
        assertNull(ObjectStorage.hexToBytes("ABC"));
        assertNull(ObjectStorage.hexToBytes("0G"));
    }
}
