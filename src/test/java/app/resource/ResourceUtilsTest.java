package app.resource;

import static org.junit.Assert.assertEquals;

import com.huix.game.R;
import com.tencent.ysdk.shell.framework.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void resourcesAreFoundByNameInTheAppPackage() {
        d.k().init(RuntimeEnvironment.getApplication());
        assertEquals(R.layout.wx_entry_activity, ResourceUtils.getLayout("wx_entry_activity"));
        assertEquals(0, ResourceUtils.getDrawable("wx_entry_activity"));
        assertEquals(0, ResourceUtils.getId("no_such_view"));
        assertEquals(-1, ResourceUtils.getId(null));
    }
}
