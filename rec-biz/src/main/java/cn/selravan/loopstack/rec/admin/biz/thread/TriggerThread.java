/*
 * Keeps registered clients current using static state. Once the services are set and start runs,
 * one scheduler tries a heartbeat POST for each register every 30 seconds. A second scheduler
 * marks registers not updated for over 90 seconds as deleted, and a daemon thread turns queued
 * registers into refresh POSTs every 3 seconds. Heartbeats and refreshes share one bounded pool. A
 * successful reply clears the delete flag and stamps the update time, which is the value the
 * timeout check reads. Within one cycle, a per-cycle key set skips repeated keys, and each
 * heartbeat holds a lock on its key.
 */
package cn.selravan.loopstack.rec.admin.biz.thread;

import cn.hutool.core.collection.ConcurrentHashSet;
import cn.hutool.http.Method;
import cn.selravan.loopstack.rec.admin.biz.service.LockService;
import cn.selravan.loopstack.rec.admin.biz.service.RegisterService;
import cn.selravan.loopstack.rec.common.model.config.RegisterVO;
import cn.selravan.loopstack.rec.common.model.socket.PublishDTO;
import cn.selravan.loopstack.rec.common.model.socket.SocketMessage;
import cn.selravan.loopstack.rec.common.model.socket.UriConstant;
import cn.selravan.loopstack.rec.common.utils.GenRegisterKeyUtils;
import cn.selravan.loopstack.rec.engine.script.client.Client;
import cn.selravan.loopstack.rec.engine.script.client.RemoteException;
import cn.selravan.loopstack.rec.engine.script.client.http.HttpClientImpl;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import io.netty.util.internal.ThrowableUtil;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 核心的触发线程
 * <li>定时心跳</li>
 * <li>定时刷新</li>
 * <li>超时判定</li>
 *
 */
public class TriggerThread {

    private static final Logger                            logger                = LoggerFactory.getLogger(TriggerThread.class);

    /** 特定url */
    private static String                                  HEARTBEAT_REQUEST_FORMAT = "http://%s:%s" + UriConstant.HEARTBEAT;
    private static String                                  REFRESH_REQUEST_FORMAT   = "http://%s:%s" + UriConstant.REFRESH;

    /** 注册服务 */
    private static RegisterService                         registerService;
    /** 锁服务 */
    private static LockService                             lockService;

    /** 核心线程数 */
    private static final int                               CORE_SIZE             = Runtime.getRuntime()
                                                                                     .availableProcessors();
    /** 默认超时时间(秒) */
    private static final int                               REGISTER_TIME_OUT     = 90;
    /** 注册的Client */
    private static final Client                            CLIENT                = HttpClientImpl
                                                                                     .getInstance();

    /** 通用线程池 */
    private static final ThreadPoolExecutor                commonPool            = new ThreadPoolExecutor(
                                                                                     CORE_SIZE,
                                                                                     CORE_SIZE << 1,
                                                                                     60,
                                                                                     TimeUnit.SECONDS,
                                                                                     new LinkedBlockingQueue<Runnable>(
                                                                                         2000),
                                                                                     r -> new Thread(
                                                                                         r,
                                                                                         "TriggerThread Biz Pool-"
                                                                                                         + r.hashCode()),
                                                                                     (r, executor) -> {
                                                                                         // With a 2000-slot queue, the pool grows past
                                                                                         // CORE_SIZE, up to twice that, only once the queue
                                                                                         // is full. A task offered beyond that is rejected by
                                                                                         // throwing here rather than running on the caller.
                                                                                         // The drain loop and JobRunner both catch the
                                                                                         // exception, which stops their submitting for that
                                                                                         // pass.
                                                                                         throw new RuntimeException(
                                                                                             "TriggerThread Biz Pool is EXHAUSTED!");
                                                                                     });

    /** 任务线程池执行器 */
    private static final ScheduledThreadPoolExecutor       jobPool               = new ScheduledThreadPoolExecutor(
                                                                                     CORE_SIZE);
    /** 超时线程池执行器 */
    private static final ScheduledThreadPoolExecutor       timeoutPool           = new ScheduledThreadPoolExecutor(
                                                                                     CORE_SIZE);
    /** 触发队列 */
    private static LinkedBlockingQueue<RegisterVO>         triggerQueue          = new LinkedBlockingQueue<>();
    /** 已经刷新过的 */
    private static Set<String>                             keyRefreshed          = new ConcurrentHashSet<>();

    /** 设置注册服务 */
    public static void setRegisterService(RegisterService registerService) {
        // Must be set before start, because both scheduled runners fire at once and query through
        // this service, and the heartbeat, refresh and timeout paths all save through it.
        TriggerThread.registerService = registerService;
    }

    public static void setLockService(LockService lockService) {
        // Only the heartbeat tasks use the lock service, to acquire and release a lock per
        // register key.
        TriggerThread.lockService = lockService;
    }

    /**
     * 触发更新
     *
     * @param registers 需要更新的注册列表
     */
    public static void trigger(List<RegisterVO> registers) {
        // A null or empty list is ignored. Otherwise the registers wait in the unbounded queue
        // until the drain thread's next pass, roughly 3 seconds later at most.
        if (CollectionUtils.isEmpty(registers)) {
            return;
        }
        triggerQueue.addAll(registers);
    }

    /**
     *  启动
     */
    public static void start() {
        // 启动一个不断进行心跳维护的定时任务
        jobPool.scheduleAtFixedRate(new JobRunner(), 0, 30, TimeUnit.SECONDS);

        // 启动一个监测过期的线程
        timeoutPool.scheduleAtFixedRate(new TimeOutRunner(), 0, 30, TimeUnit.SECONDS);

        // 启动一个触发更新的推送集群的线程
        Thread triggerQueueThread = new Thread(() -> {
            while (true) {
                try {
                    // Pausing about 3 seconds between passes batches triggers; an early return
                    // from parkNanos only starts a pass sooner.
                    LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(3));
                    while (triggerQueue.size() > 0) {
                        // This thread is the only consumer of the queue, so after the size check
                        // poll yields an entry rather than null.
                        RegisterVO register = triggerQueue.poll();
                        commonPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String reqUrl = String.format(REFRESH_REQUEST_FORMAT, register.getClientAddress(),
                                        register.getClientPort());
                                    PublishDTO publishDTO = new PublishDTO();
                                    // The refresh body names just this register's domain.
                                    publishDTO.setDomainCodes(Sets.newHashSet(register.getDomain()));
                                    Client.RpcRequest rpcRequest = new Client.RpcRequest(reqUrl, publishDTO,
                                        Maps.newHashMap(), Method.POST, 3, TimeUnit.SECONDS, 0);
                                    // 发送更新请求
                                    SocketMessage call = CLIENT.call(rpcRequest, SocketMessage.class);
                                    // A successful refresh counts as contact too: clearing the
                                    // delete flag and stamping the time revives a register the
                                    // timeout check had marked deleted.
                                    if (call.isSuccess()) {
                                        register.setIsDelete(0);
                                        register.setLastUpdateTime(new Date());
                                        TriggerThread.registerService.save(register);
                                    } else {
                                        // A failed refresh is only logged; the register is not
                                        // queued again.
                                        logger.warn("[TriggerThread][start][refresh] error message:{}",
                                            call.getContent());
                                    }
                                } catch (Throwable ex) {
                                    logger.error("[TriggerThread][Run][Throwable] error message:{}", ex.getMessage());
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Catching here keeps the endless loop alive after a pool rejection; entries
                    // still in the queue are picked up on the next pass.
                    logger.warn("[TriggerThread][start][Throwable] error message:{}", e.getMessage());
                }
            }
        });
        // As a daemon, this never-ending thread does not keep the JVM from exiting.
        triggerQueueThread.setDaemon(true);
        triggerQueueThread.start();
    }

    /**
     * JOB
     */
    private static class JobRunner implements Runnable {
        /**
         * Only submits one heartbeat task per register, so each 30-second run returns quickly
         * while the requests proceed in the shared pool.
         */
        public void run() {
            // An exception that left run() would cancel this fixed-rate schedule for good.
            try {
                // 查询所有的注册数据
                List<RegisterVO> registerList = registerService.queryAll();
                // With no registers, the previous key set is left as it is and nothing is sent.
                if (CollectionUtils.isEmpty(registerList)) {
                    return;
                }
                // 重置: before the heartbeats of this cycle are submitted, so none of them adds to
                // the set that the next cycle reads
                keyRefreshed = new ConcurrentHashSet<>();
                // 使用线程池去执行
                for (RegisterVO register : registerList) {
                    commonPool.execute(new HeartbeatRunner(register));
                }
            } catch (Throwable ex) {
                logger.error("[JobRunner][Throwable] error message:{}", ex.getMessage());
            }
        }
    }

    /**
     * 心跳维护
     */
    private static class HeartbeatRunner implements Runnable {

        private RegisterVO register;

        public HeartbeatRunner(RegisterVO register) {
            this.register = register;
        }

        /**
         * A blank token from acquire means the lock was not obtained, and the task returns without
         * a request.
         */
        public void run() {
            String key = GenRegisterKeyUtils.generateKey(register);
            String token = lockService.acquire(key, 3000);
            // The finally block runs on every exit, including both early returns, so release is
            // called with whatever token acquire gave back.
            try {
                if (StringUtils.isBlank(token)) {
                    return;
                }
                String address = register.getClientAddress();
                int port = register.getClientPort();
                String reqUrl = String.format(HEARTBEAT_REQUEST_FORMAT, address, port);

                // 不对重复的注册进行请求: registers of several domains share one URL, and each is
                // saved below
                if (keyRefreshed.contains(key)) {
                    // A key already seen this cycle returns here with neither a request nor a
                    // save.
                    return;
                }
                keyRefreshed.add(key);
                // 去执行
                Client.RpcRequest rpcRequest = new Client.RpcRequest(reqUrl, Maps.newHashMap(), Maps.newHashMap(),
                    Method.POST, 3, TimeUnit.SECONDS, 0);
                SocketMessage call = CLIENT.call(rpcRequest, SocketMessage.class);
                // Success clears the delete flag and restamps the time, keeping the register under
                // the 90-second limit the timeout check applies.
                if (call.isSuccess()) {
                    register.setIsDelete(0);
                    register.setLastUpdateTime(new Date());
                    registerService.save(register);
                } else {
                    logger.error("[HeartbeatRunner][run] error message:{}", call.getContent());
                }
            } catch (RemoteException ex) {
                // Client failures and any other error are logged with the full stack trace and not
                // retried; the next attempt comes with the next 30-second cycle.
                logger.error("[HeartbeatRunner][RemoteException] error message:{}",
                    ThrowableUtil.stackTraceToString(ex));
            } catch (Throwable ex) {
                logger.error("[HeartbeatRunner][Throwable] error message:{}", ThrowableUtil.stackTraceToString(ex));
            } finally {
                lockService.release(key, token);
            }
        }
    }

    /**
     * Runs on its own scheduler, separate from the heartbeat one, so a slow pass of saves here
     * does not delay heartbeat submission.
     */
    private static class TimeOutRunner implements Runnable {
        /**
         * 任务
         */
        public void run() {
            // An exception that left run() would cancel this fixed-rate schedule for good.
            try {
                // 查询所有的注册数据
                List<RegisterVO> registerList = registerService.queryAll();
                if (CollectionUtils.isEmpty(registerList)) {
                    return;
                }
                // 逐个检查是否过期
                for (RegisterVO register : registerList) {
                    // Each register is checked inside its own try, so one failing record does not
                    // stop the rest.
                    tryRemove(register);
                }
            } catch (Throwable ex) {
                logger.error("[TimeOutRunner][Throwable] error message:{}", ex.getMessage());
            }
        }

        /**
         * 删除过期的信息
         */
        private void tryRemove(RegisterVO register) {
            try {
                // Age is whole seconds by integer division: 90.9 s gives 90 and stays, while 91.0
                // s gives 91 and is marked. With a heartbeat every 30 s, that is about three
                // cycles without success. A null update time throws here and is logged below.
                boolean isDelay = ((System.currentTimeMillis() - register.getLastUpdateTime().getTime()) / 1000) > REGISTER_TIME_OUT;
                if (isDelay) {
                    register.setIsDelete(1);
                    // Restamping on deletion makes the register's age count from the moment it was
                    // marked.
                    register.setLastUpdateTime(new Date());
                    registerService.save(register);
                }
            } catch (Throwable ex) {
                logger.error("[TimeOutRunner][Throwable] error message:{}", ex.getMessage());
            }
        }
    }
}
