package remote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    /** A service side that answers from its arguments. */
    private static class Pages extends RemoteService.RemoteServiceStub {
        @Override public boolean isReady() { return true; }
        @Override public String getPage(String path) { return "page:" + path; }
        @Override public String getTitle() { return "home"; }
        @Override public String getTitle(String path) { return "title:" + path; }
        @Override public String getVersion() { return "3"; }
        @Override public android.os.IBinder asBinder() { return this; }
    }

    @Test
    public void eachCallCrossesTheBinderWithTheStubAndProxyTokensAgreeing() throws Exception {
        Pages service = new Pages();
        RemoteService client = RemoteService.RemoteServiceStub.asInterface(service);
        assertNotSame(service, client);
        assertTrue(client.isReady());
        assertEquals("page:/a", client.getPage("/a"));
        assertEquals("home", client.getTitle());
        assertEquals("title:/b", client.getTitle("/b"));
        assertEquals("3", client.getVersion());
    }
}
