/*
 * Spring Boot test that starts the engine with rule loading on and drives its HTTP endpoints on
 * the client port. It first runs a rule and waits for the heartbeat endpoint to answer. It then
 * clears the domain so execution fails, and posts a refresh that makes the same request return 100
 * again. Last, it expects an unknown path to fail.
 */
package cn.selravan.loopstack.rec.engine.sdk.server;

import static cn.selravan.loopstack.rec.engine.Fixtures.request;
import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.http.Method;
import cn.selravan.loopstack.rec.common.model.socket.PublishDTO;
import cn.selravan.loopstack.rec.common.model.socket.SocketMessage;
import cn.selravan.loopstack.rec.common.model.socket.UriConstant;
import cn.selravan.loopstack.rec.engine.Fixtures;
import cn.selravan.loopstack.rec.engine.script.client.Client;
import cn.selravan.loopstack.rec.engine.script.client.RemoteException;
import cn.selravan.loopstack.rec.engine.script.client.http.HttpClientImpl;
import cn.selravan.loopstack.rec.engine.sdk.actuator.RecRuleEngineActuator;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * rec.load=true：RegisterServer 加载 d1 并启动节点，向未监听的管理端端口注册(失败只记日志)
 */
@SpringBootTest
class RecNettyServerTest {
    /**
     * Static, so the port exists before Spring reads the properties; the same value feeds
     * rec.client-port and the URL the test calls.
     */
    private static final int       CLIENT_PORT = freePort();
    @Resource
    private EngineRepositoryHolder holder;
    @Resource
    private RecRuleEngineActuator  actuator;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("rec.load", () -> "true");
        registry.add("rec.domain", () -> Fixtures.DOMAIN);
        registry.add("rec.app-name", () -> "sdk-test");
        registry.add("rec.server-ips", () -> "127.0.0.1");
        // Takes its own free port, which this test never listens on.
        registry.add("rec.server-port", RecNettyServerTest::freePort);
        registry.add("rec.client-port", () -> CLIENT_PORT);
    }

    @Test
    void answersHeartbeatAndRefresh() throws InterruptedException {
        String base = "http://127.0.0.1:" + CLIENT_PORT;
        assertEquals(new BigDecimal("100"), actuator.executor(request("first", Map.of("age", 30))).getResult());
        // 端口在后台线程中绑定
        SocketMessage heartbeat = null;
        // Retries up to 50 times, sleeping 100 ms after each RemoteException, so the wait is
        // roughly 5 seconds plus the call timeouts. It stops at the first response.
        for (int i = 0; heartbeat == null && i < 50; i++) {
            try {
                heartbeat = call(base + UriConstant.HEARTBEAT, Map.of());
            } catch (RemoteException e) {
                Thread.sleep(100);
            }
        }
        assertTrue(heartbeat != null && heartbeat.isSuccess());

        // Dropping the loaded rules makes the next execution fail, so the later success can only
        // come from the refresh call.
        holder.clear(Set.of(Fixtures.DOMAIN));
        assertFalse(actuator.executor(request("first", Map.of("age", 30))).isSuccess());
        PublishDTO publish = new PublishDTO();
        publish.setDomainCodes(Set.of(Fixtures.DOMAIN));
        assertTrue(call(base + UriConstant.REFRESH, publish).isSuccess());
        assertEquals(new BigDecimal("100"), actuator.executor(request("first", Map.of("age", 30))).getResult());
        // The server must answer with a failed message; a RemoteException here would fail the test
        // instead.
        assertFalse(call(base + "/rec/register/unknown", Map.of()).isSuccess());
    }

    private static SocketMessage call(String url, Object body) {
        // POST with no headers and a 3-second timeout.
        return HttpClientImpl.getInstance().call(new Client.RpcRequest(url, body, Map.of(), Method.POST, 3, TimeUnit.SECONDS, 0),
            SocketMessage.class);
    }

    private static int freePort() {
        // Port 0 lets the OS pick a free port; try-with-resources closes the socket, so that port
        // can be bound again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
