/*
 * Checks the request bodies and headers that OkHttpUtil's builder sends, and how it reports
 * results, using a JDK HttpServer on a free localhost port. The handler records each request into
 * seen as content type, token header and body. It always answers {"code":0}: with status 500 on
 * /broken and 200 elsewhere. The ICallBack adds each outcome to results. Both queues are read with
 * a 10 s timeout because async returns before the request is made. A call that never happens then
 * fails as a null mismatch instead of hanging.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.teldefen.diandao.logic.OkHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/** The request forms OkHttpUtil sends and how it reports failures. */
public class OkHttpUtilTest {
    private HttpServer server;
    /**
     * ArrayBlockingQueue.add throws IllegalStateException when full, so a test must leave fewer
     * than ten unread entries.
     */
    private final BlockingQueue<String> seen = new ArrayBlockingQueue<>(10);
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getFirst returns null for an absent header, so "token=null" in the expected strings
            // can mean a missing header.
            seen.add(exchange.getRequestHeaders().getFirst("Content-Type") + " token=" + exchange.getRequestHeaders().getFirst("token") + " " + body);
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // The same JSON is returned whatever the status, so the failure case depends on the
            // status code alone, not on the body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/broken") ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * May run off the test thread; the blocking queue hands each outcome to the test thread.
     */
    private final OkHttpUtil.ICallBack callBack = new OkHttpUtil.ICallBack() {
        @Override
        public void onSuccess(Call call, String body) {
            results.add("success " + body);
        }

        @Override
        public void onFailure(Call call, String errorMsg) {
            results.add("failure " + errorMsg);
        }
    };

    /**
     * Gives null after 10 s with nothing queued, which then fails the assertEquals.
     */
    private String next(BlockingQueue<String> queue) throws InterruptedException {
        return queue.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void sendsEachBodyForm() throws Exception {
        // post(true) sends the added params as one JSON object, keys in the order added.
        OkHttpUtil.builder().url(url("/a")).addParam("loginCode", "138").addParam("loginPassword", "e10a")
                .addHeader("token", null).post(true).async(callBack);
        assertEquals("application/json; charset=utf-8 token=null {\"loginCode\":\"138\",\"loginPassword\":\"e10a\"}", next(seen));
        assertEquals("success {\"code\":0}", next(results));

        // post(false) form-encodes the params, and the space is sent as %20, not +.
        OkHttpUtil.builder().url(url("/a")).addParam("k", "v w").post(false).async(callBack);
        assertEquals("application/x-www-form-urlencoded token=null k=v%20w", next(seen));

        JsonObject json = new JsonObject();
        json.addProperty("campusId", 101);
        // A JsonObject param with post() goes out unchanged, and a header set with a value arrives
        // under its name.
        OkHttpUtil.builder().url(url("/a")).addHeader("token", "t1").addParam(json).post().async(callBack);
        assertEquals("application/json; charset=utf-8 token=t1 {\"campusId\":101}", next(seen));

        // postStrJson sends the given string as the JSON body as it stands.
        OkHttpUtil.builder().url(url("/a")).addParam("{\"status\":1}").postStrJson().async(callBack);
        assertEquals("application/json; charset=utf-8 token=null {\"status\":1}", next(seen));
    }

    @Test
    public void reportsHttpErrorsAndUnreachableServersAsFailures() throws Exception {
        // A 500 reaches onFailure with the status in its message, though the body is valid JSON.
        OkHttpUtil.builder().url(url("/broken")).addParam(new JsonObject()).post().async(callBack);
        assertEquals("failure 服务器错误，HTTP 500", next(results));

        int port = server.getAddress().getPort();
        // After the stop, nothing listens on that port, so the connection fails. The message is
        // checked only by its prefix, since the rest may vary.
        server.stop(0);
        OkHttpUtil.builder().url("http://127.0.0.1:" + port + "/gone").addParam(new JsonObject()).post().async(callBack);
        assertTrue(next(results).startsWith("failure 网络请求失败"));
    }
}
