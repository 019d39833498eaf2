/*
 * Runs the seal service's sys-config call against a local MockWebServer under Robolectric and
 * checks that a failure reaches the observer on the main thread. setUp points ServerConfig at the
 * mock server, and tearDown restores the address read when the test object was made. callSysConfig
 * waits for a single observer event, and each test then checks that event's type.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.valrera.proxy.base.RestResult;
import config.ServerConfig;
import net.RequestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.HttpException;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

/** A service call through ApiClient reaches the observer on the main thread: HTTP error, refused connection. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private MockWebServer server;
    private final List<Object> events = new ArrayList<>();
    /**
     * Read at construction, before setUp changes the address, so tearDown can put the app's value
     * back.
     */
    private final String appBaseUrl = ServerConfig.baseUrl;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        ServerConfig.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        ServerConfig.setBaseUrl(appBaseUrl);
    }

    private void callSysConfig() {
        ApiClient.getInstance().getSealService().getSysConfig()
                .subscribeOn(IoScheduler.IO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onSuccess(RestResult result) {
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        events.add(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        // super.onError goes to onFailure and then ErrorHandler.handle, which
                        // shows the toast the first test reads.
                        super.onError(e);
                        events.add(e);
                    }
                });
        // Polls up to 500 times: each round runs main-looper tasks due within 10 ms and sleeps 10
        // ms of real time for the IO thread, giving about 5 seconds before the count check fails.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, events.size());
    }

    @Test
    public void httpErrorReachesOnErrorAndTheUser() {
        server.enqueue(new MockResponse().setResponseCode(500));
        callSysConfig();
        // A 500 reply arrives as HttpException, and messageOf turns its code into the toast text.
        assertEquals(500, ((HttpException) events.get(0)).code());
        assertEquals("服务器错误(500)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedConnectionReachesOnError() throws IOException {
        server.shutdown();
        callSysConfig();
        assertTrue(events.get(0) instanceof IOException);
    }
}
