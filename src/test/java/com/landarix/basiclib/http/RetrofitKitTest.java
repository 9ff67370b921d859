/*
 * Runs a local HTTP server on a port the OS picks, points RetrofitKit at it and records which
 * ApiCallback hooks fire, and in what order, for each JSON body a test chooses. The call helper
 * stores the body in reply before it sends the request, so the server's handler answers with the
 * body the current call asked for. The helper then alternates sleeping with idling the Robolectric
 * main looper until a finish event is recorded. Each test compares the recorded list for success
 * statuses, other statuses, a status that only finishes, and a body that is not JSON.
 */
package com.landarix.basiclib.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.landarix.basiclib.api.CommonService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** RetrofitKit maps a reply's body status onto the ApiCallback hooks. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitKitTest {
    private HttpServer server;
    /**
     * Body for the next reply. call sets it before each request, and the server's handler thread
     * reads it when the request arrives.
     */
    private String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which call reads back through getAddress. A
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Sends the exact length in UTF-8 bytes, so the client reads a fixed-length body and
            // does not get a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops without delay so the next test's setUp can bind a fresh server.
        server.stop(0);
    }

    private List<String> call(String body) throws InterruptedException {
        reply = body;
        // The base URL is built from the port assigned in setUp and ends in a slash, as Retrofit
        // base URLs require.
        CommonService service = RetrofitKit.getService("http://127.0.0.1:" + server.getAddress().getPort() + "/", CommonService.class);
        List<String> events = new ArrayList<>();
        RetrofitKit.subscribe(service.getPrintMileage(), new ApiCallback<Integer>() {
            @Override public void onSuccess(Integer res) { events.add("success " + res); }
            @Override public void onFailed(int code, String msg) { events.add("failed " + code + " " + msg); }
            @Override public void onException(Throwable throwable) { events.add("exception"); }
            @Override public void onFinish(boolean isSuccess) { events.add("finish " + isSuccess); }
        });
        // Polls for at most 200 rounds of 20 ms, about 4 s, until the last event starts with
        // "finish". Each sleep gives the network thread time to work, and each idle runs callbacks
        // posted to the main looper. On timeout the partial list is returned, so the failing
        // assertion shows what did fire.
        for (int i = 0; i < 200 && (events.isEmpty() || !events.get(events.size() - 1).startsWith("finish")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void successStatusesReachOnSuccess() throws Exception {
        // Statuses 2000 and 0 both reach onSuccess. The second body has no message field, so
        // success does not depend on one.
        assertEquals(List.of("success 12", "finish true"), call("{\"status\":2000,\"message\":\"ok\",\"data\":12}"));
        assertEquals(List.of("success 3", "finish true"), call("{\"status\":0,\"data\":3}"));
    }

    @Test
    public void otherStatusesReachOnFailed() throws Exception {
        // Any other status passes its code and message to onFailed, then finish false.
        assertEquals(List.of("failed 5013 bad account", "finish false"), call("{\"status\":5013,\"message\":\"bad account\"}"));
    }

    @Test
    public void showErrorMessageStatusOnlyFinishes() throws Exception {
        // This status fires neither onFailed nor onException, only onFinish(false).
        assertEquals(List.of("finish false"), call("{\"status\":5039,\"message\":\"shown as a toast\"}"));
    }

    @Test
    public void unreadableReplyReachesOnException() throws Exception {
        // A body that cannot be parsed reaches onException before finish false.
        assertEquals(List.of("exception", "finish false"), call("not json"));
    }
}
