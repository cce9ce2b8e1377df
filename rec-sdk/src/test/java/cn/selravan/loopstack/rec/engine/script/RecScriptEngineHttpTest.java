/*
 * Checks the script engine's HTTP call and the HTTP RPC client against a local JDK HttpServer. One
 * endpoint echoes the method, query string and body inside a SocketMessage, so each assertion
 * shows how parameters were sent. The other always answers 500 and counts its calls, which pins
 * down how failures are reported and how many attempts the client makes.
 */
package cn.selravan.loopstack.rec.engine.script;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.http.Method;
import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.common.enums.HttpRequestTypeEnum;
import cn.selravan.loopstack.rec.common.model.socket.SocketMessage;
import cn.selravan.loopstack.rec.engine.script.client.Client;
import cn.selravan.loopstack.rec.engine.script.client.RemoteException;
import cn.selravan.loopstack.rec.engine.script.client.http.HttpClientImpl;
import cn.selravan.loopstack.rec.engine.script.wrapper.HttpResponseWrapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RecScriptEngineHttpTest {

    @Test
    void httpEvalAndClient() throws IOException {
        AtomicInteger failures = new AtomicInteger();
        // Port 0 lets the OS pick a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // 回显：方法 查询串 请求体
        server.createContext("/ok", ex -> send(ex, 200, JSONUtil.toJsonStr(new SocketMessage(true, ex.getRequestMethod() + " "
            + ex.getRequestURI().getQuery() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))));
        // Adding 0 * failures.incrementAndGet() leaves the status at 500 but counts each request
        // to /fail.
        server.createContext("/fail", ex -> send(ex, 500 + 0 * failures.incrementAndGet(), "boom"));
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RecScriptEngine engine = RecScriptEngineManager.getRecScriptEngine();
            // For GET the JSON params go into the query string: {"a": 1, "b": "x"} becomes a=1&b=x
            // with an empty body, so the echo ends in a space.
            HttpResponseWrapper get = engine.httpEval(HttpRequestTypeEnum.GET, base + "/ok", "{\"a\": 1, \"b\": \"x\"}", 3);
            assertEquals("GET a=1&b=x ", JSONUtil.toBean(get.getResponse(), SocketMessage.class).getContent());
            HttpResponseWrapper post = engine.httpEval(HttpRequestTypeEnum.POST, base + "/ok", "{\"a\": 1}", 3);
            // For POST the JSON is sent compacted in the body and there is no query, so getQuery()
            // is null and prints as "null".
            assertEquals("POST null {\"a\":1}", JSONUtil.toBean(post.getResponse(), SocketMessage.class).getContent());
            HttpResponseWrapper failed = engine.httpEval(HttpRequestTypeEnum.GET, base + "/fail", null, 3);
            assertFalse(failed.isSuccess());
            // A 500 is not thrown by httpEval; it comes back as an unsuccessful wrapper whose
            // exception message contains the status.
            assertTrue(failed.getException().getMessage().contains("500"));

            Client client = HttpClientImpl.getInstance();
            SocketMessage reply = client.call(new Client.RpcRequest(base + "/ok", Map.of("k", "v"), Map.of(), Method.POST, 3,
                TimeUnit.SECONDS, 0), SocketMessage.class);
            assertEquals("POST null {\"k\":\"v\"}", reply.getContent());
            // Resets the counter, which httpEval's call to /fail has already incremented.
            failures.set(0);
            // With the last argument set to 2, the client keeps calling /fail until it gives up
            // with RemoteException.
            assertThrows(RemoteException.class, () -> client.call(new Client.RpcRequest(base + "/fail", Map.of(), Map.of(),
                Method.POST, 3, TimeUnit.SECONDS, 2), SocketMessage.class));
            // Three calls to /fail: the first attempt and two more.
            assertEquals(3, failures.get());
        } finally {
            // Stops at once without waiting for exchanges to finish.
            server.stop(0);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
