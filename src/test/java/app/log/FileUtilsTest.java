package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void sdkDirectoryIsTheAppsOwnExternalFolder() {
        Context app = RuntimeEnvironment.getApplication();
        String dir = FileUtils.getYsdkDir(app);
        assertEquals(app.getExternalFilesDir("/tencent/YSDK").getAbsolutePath(), dir);
        assertTrue(new File(dir).isDirectory());
        assertEquals("", FileUtils.getYsdkDir(null));
    }

    @Test
    public void onlyTheFirstLineIsRead() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File lines = new File(dir, "lines.txt");
        try (FileWriter writer = new FileWriter(lines)) {
            writer.write("first\nsecond\n");
        }
        File empty = new File(dir, "empty.txt");
        empty.createNewFile();

        assertEquals("first", FileUtils.readFirstLine(lines.getPath()));
        assertNull(FileUtils.readFirstLine(empty.getPath()));
        assertEquals("", FileUtils.readFirstLine(new File(dir, "none.txt").getPath()));
        assertEquals("", FileUtils.readFirstLine(""));
    }
}
