/*
 * Tests the lock service and node registration, using local HTTP servers that answer as registered
 * client nodes. The private nested runners of TriggerThread are created by reflection and run once
 * on the test thread rather than on their schedule. Effects that the services carry out
 * asynchronously, such as publish and the heartbeat, are polled for up to 10 seconds. One test
 * swaps the static RegisterService held by TriggerThread for a proxy that always throws and puts
 * the real bean back in finally, because that field is shared by every runner.
 */
package cn.selravan.loopstack.rec.admin.biz;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.selravan.loopstack.rec.admin.biz.service.LockService;
import cn.selravan.loopstack.rec.admin.biz.service.RegisterService;
import cn.selravan.loopstack.rec.admin.biz.thread.TriggerThread;
import cn.selravan.loopstack.rec.common.model.config.RegisterVO;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * The Mongo lock, node registration, publish, the heartbeat and the register timeout.
 */
class RegisterLockTest extends AbstractBizTest {

    @Resource
    private LockService     lockService;
    @Resource
    private RegisterService registerService;

    @Test
    void lockIsExclusiveAndOwnedById() {
        // A wait of 0 makes a single attempt; a free key returns a non-null lock id.
        String lockId = lockService.acquire("test-key", 0);
        assertNotNull(lockId);
        long start = System.currentTimeMillis();
        // The key is held, so this attempt waits out its 300 ms and returns null; the 250 ms lower
        // bound leaves room for timer granularity.
        assertNull(lockService.acquire("test-key", 300));
        assertTrue(System.currentTimeMillis() - start >= 250, "second acquire waited");
        // Release is checked against the owner's lock id: a wrong id or null leaves the lock held.
        assertFalse(lockService.release("test-key", "wrong"));
        assertFalse(lockService.release("test-key", null));
        // A refresh by an id that does not own the lock also fails.
        assertFalse(lockService.refresh("test-key", "wrong", 1000));
        // a lease already in the past lets the next caller take the lock over
        assertTrue(lockService.refresh("test-key", lockId, -1));
        // The takeover issues a new lock id to the next caller.
        String next = lockService.acquire("test-key", 0);
        assertNotNull(next);
        // The previous owner's id no longer releases the lock it lost.
        assertFalse(lockService.release("test-key", lockId));
        assertTrue(lockService.release("test-key", next));
        // After the owner's release the key can be acquired again at once.
        assertNotNull(lockService.acquire("test-key", 0));
    }

    @Test
    void doRegisterInsertsThenUpdatesAndPublishRefreshes() throws Exception {
        HttpServer node = okNode();
        try {
            RegisterVO register = register("reg_d", node.getAddress().getPort(), new Date());
            registerService.doRegister(Collections.singletonList(register));
            RegisterVO first = ofDomain("reg_d").get(0);
            // Waits 5 ms so the second update time is strictly later than the first, even at
            // millisecond resolution.
            Thread.sleep(5);
            // Same domain, address, port and app name, but with a null update time; the assertions
            // below expect it to update the existing row.
            registerService.doRegister(Collections.singletonList(register("reg_d", register.getClientPort(), null)));
            List<RegisterVO> registers = ofDomain("reg_d");
            assertEquals(1, registers.size());
            // The same id proves the second call updated the row instead of inserting one.
            assertEquals(first.getId(), registers.get(0).getId());
            // The stored time moved forward even though the second register carried null, so
            // doRegister sets the update time itself.
            assertTrue(registers.get(0).getLastUpdateTime().after(first.getLastUpdateTime()));

            // a deleted register is pushed only with publishAllConfig "true"; the refresh revives it
            RegisterVO deleted = registers.get(0);
            deleted.setIsDelete(1);
            registerService.save(deleted);
            registerService.publish("127.0.0.1", "true");
            // Publish completes asynchronously; poll every 100 ms until the row is revived or 10 s
            // pass.
            long deadline = System.currentTimeMillis() + 10_000;
            while (registerService.queryById(deleted.getId()).getIsDelete() == 1
                   && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            // Checked again after the loop, so hitting the deadline fails here.
            assertEquals(0, registerService.queryById(deleted.getId()).getIsDelete());
        } finally {
            node.stop(0);
        }
    }

    @Test
    void heartbeatRefreshesEveryDomainOfANode() throws Exception {
        HttpServer node = okNode();
        try {
            // A minute in the past, so any refresh shows up as a time after this value.
            Date old = new Date(System.currentTimeMillis() - 60_000);
            registerService.save(register("hb_a", node.getAddress().getPort(), old));
            registerService.save(register("hb_b", node.getAddress().getPort(), old));
            // One synchronous heartbeat run; both rows share the node's address and port, and each
            // must be refreshed.
            runner("JobRunner").run();
            long deadline = System.currentTimeMillis() + 10_000;
            // The refresh lands asynchronously, so wait until both rows are newer or the deadline
            // passes.
            while ((!ofDomain("hb_a").get(0).getLastUpdateTime().after(old)
                    || !ofDomain("hb_b").get(0).getLastUpdateTime().after(old))
                   && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            assertTrue(ofDomain("hb_a").get(0).getLastUpdateTime().after(old));
            assertTrue(ofDomain("hb_b").get(0).getLastUpdateTime().after(old));
        } finally {
            node.stop(0);
        }
    }

    @Test
    void scheduledRunnersOutliveAFailedQuery() throws Exception {
        // Every method call on this proxy throws, so any store query a runner makes fails.
        RegisterService failing = (RegisterService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { RegisterService.class }, (proxy, method, args) -> {
                throw new IllegalStateException("mongo down");
            });
        // The setter is static and shared by all runners; the finally block puts the real bean
        // back so later tests don't see the failing proxy.
        TriggerThread.setRegisterService(failing);
        try {
            // an exception out of run() would end its fixed-rate schedule
            assertDoesNotThrow(runner("JobRunner")::run);
            assertDoesNotThrow(runner("TimeOutRunner")::run);
        } finally {
            TriggerThread.setRegisterService(registerService);
        }
    }

    @Test
    void timeoutRunnerMarksOldRegistersDeleted() throws Exception {
        // The first row is 100 s old and the second is current; one timeout run must mark only the
        // old one.
        registerService.save(register("reg_old", 1, new Date(System.currentTimeMillis() - 100_000)));
        registerService.save(register("reg_new", 1, new Date()));

        runner("TimeOutRunner").run();

        assertEquals(1, ofDomain("reg_old").get(0).getIsDelete());
        assertEquals(0, ofDomain("reg_new").get(0).getIsDelete());
        // deleteById removes the row itself, unlike the isDelete flag the runner set.
        registerService.deleteById(ofDomain("reg_old").get(0).getId());
        assertTrue(ofDomain("reg_old").isEmpty());
    }

    /** a node that answers every request with a successful SocketMessage */
    private static HttpServer okNode() throws Exception {
        // Port 0 picks a free port; the tests register that port as the node's client port.
        HttpServer node = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        node.createContext("/", exchange -> {
            byte[] body = "{\"success\":true,\"content\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        node.start();
        return node;
    }

    private static Runnable runner(String name) throws Exception {
        // Nested class binary names take the form Outer$Inner.
        Class<?> runnerClass = Class.forName(TriggerThread.class.getName() + "$" + name);
        // A no-argument declared constructor exists only for a static nested class; an inner
        // class's constructor also takes the outer instance.
        Constructor<?> constructor = runnerClass.getDeclaredConstructor();
        // The constructor is private to TriggerThread, so access checks are turned off before
        // calling it.
        constructor.setAccessible(true);
        return (Runnable) constructor.newInstance();
    }

    private List<RegisterVO> ofDomain(String domain) {
        // Filters all registers in memory by domain; the list is empty when no row has that
        // domain.
        return registerService.queryAll().stream().filter(r -> domain.equals(r.getDomain()))
            .collect(Collectors.toList());
    }

    private static RegisterVO register(String domain, int port, Date lastUpdateTime) {
        RegisterVO register = new RegisterVO();
        register.setDomain(domain);
        register.setClientAddress("127.0.0.1");
        register.setClientPort(port);
        register.setAppName("test-app");
        register.setLastUpdateTime(lastUpdateTime);
        return register;
    }
}
