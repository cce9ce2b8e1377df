/*
 * Registers this application with one or more remote servers and, at startup, preloads the engine
 * repositories for the configured domains. afterPropertiesSet refreshes the cache, hands itself to
 * RecNettyServer and starts it; the Netty server then calls register, which tries each server
 * address in turn on a daemon pool until one returns an ok result. Each attempt is a
 * RegisterCallable that POSTs this host's IP, client port, app name and domain list to the
 * register URI. Domains come either from every code DomainSPI loads or from the comma-separated
 * domain property.
 */
package cn.selravan.loopstack.rec.engine.sdk.server;

import cn.hutool.http.Method;
import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.common.model.socket.RegisterDTO;
import cn.selravan.loopstack.rec.common.model.socket.UriConstant;
import cn.selravan.loopstack.rec.common.result.R;
import cn.selravan.loopstack.rec.common.utils.IPUtils;
import cn.selravan.loopstack.rec.engine.script.client.Client;
import cn.selravan.loopstack.rec.engine.script.client.RemoteException;
import cn.selravan.loopstack.rec.engine.script.client.http.HttpClientImpl;
import cn.selravan.loopstack.rec.engine.sdk.properties.RecProperties;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;
import cn.selravan.loopstack.rec.engine.sdk.spi.DomainSPI;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

@Service
public class RegisterServer implements InitializingBean {

    private static final Logger            logger               = LoggerFactory.getLogger(RegisterServer.class);
    private static final Client            CLIENT               = HttpClientImpl.getInstance();
    @Resource
    private RecProperties                  recProperties;
    @Resource
    private DomainSPI                      domainSPI;
    @Resource
    private EngineRepositoryHolder         engineRepositoryHolder;
    private static final int               CORE_SIZE            = Runtime.getRuntime().availableProcessors();
    private static final RejectedExecutionHandler REJECTED_EXECUTION_HANDLER = (r, executor) -> {
                                                                                throw new RuntimeException("RegisterClient Biz Pool is EXHAUSTED!");
                                                                            };
    /**
     * Sized like the server pool: core threads equal the processor count, the maximum is twice
     * that, and the queue holds 2000. A rejection throws a RuntimeException from execute, and
     * register does not catch it. Its threads are daemons, so they never keep the JVM alive.
     */
    private static final ThreadPoolExecutor REGISTER_POOL                    = new ThreadPoolExecutor(CORE_SIZE,
                                                                                CORE_SIZE << 1,
                                                                                60L,
                                                                                TimeUnit.SECONDS,
                                                                                new LinkedBlockingQueue<>(2000),
                                                                                runnable -> {
                                                                                    Thread thread = new Thread(runnable, "RegisterClient Biz Pool-" + runnable.hashCode());
                                                                                    thread.setDaemon(true);
                                                                                    return thread;
                                                                                },
                                                                                REJECTED_EXECUTION_HANDLER);
    private static final String            REQ_URL_FORMAT       = "http://%s:%s%s";

    /**
     * Returns after the first address whose response is ok; if none is ok, each failure is only
     * logged and the method returns normally, so callers get no signal that registration failed.
     */
    public void register(String serverAddress, int serverPort, int clientPort, String appName) {
        String domain = recProperties.getDomain();
        // With loadAll, the sent domain is every code from loadAllDomainCodes joined by commas,
        // for example {a, b} gives "a,b" in the set's iteration order; otherwise the property is
        // sent as it is, without the whitespace removal that refreshCache applies.
        if (recProperties.isLoadAll()) {
            Set<String> domainCodes = domainSPI.loadAllDomainCodes();
            domain = String.join(",", domainCodes);
        }
        // Addresses are tried in the order given, split on commas with no trimming.
        String[] addresses = serverAddress.split(",");
        for (String address : addresses) {
            try {
                FutureTask<R> task = new FutureTask<>(new RegisterCallable(address, clientPort, appName, domain, serverPort));
                REGISTER_POOL.execute(task);
                // Waits at most 10 seconds; on timeout the task is not cancelled and may still
                // finish in the pool while the next address is tried. An exception thrown inside
                // call arrives here wrapped in ExecutionException.
                R r = task.get(10, TimeUnit.SECONDS);
                if (r.isOk()) {
                    return;
                }
                // A reply that is not ok falls through to the next address.
                logger.error("Task Register Exception:{}", r.getMessage());
            } catch (InterruptedException e) {
                // keeps the interrupt for the caller and tries no further address
                logger.warn("Register Exception:{}", e.getMessage());
                Thread.currentThread().interrupt();
                return;
            } catch (RemoteException | ExecutionException | TimeoutException e) {
                logger.warn("Register Exception:{}", e.getMessage());
            }
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        if (!recProperties.isLoad()) {
            // Disable Can Just Return
            return;
        }
        // Runs before the server starts, so repositories are loaded before any registration is
        // sent.
        refreshCache();
        // Must precede startClient, because the server thread calls register through the static
        // field this sets.
        RecNettyServer.setRegisterService(this);
        RecNettyServer.startClient(recProperties.getServerIps(), recProperties.getServerPort(), recProperties.getClientPort(), recProperties.getAppName());
    }

    /**
     * 刷新所有cache
     */
    private void refreshCache() {
        boolean loadAll = recProperties.isLoadAll();
        if (loadAll) {
            Set<String> domainCodes = domainSPI.loadAllDomainCodes();
            engineRepositoryHolder.refresh(domainCodes);
        } else {
            String domain = recProperties.getDomain();
            // With loadAll off and a blank domain, nothing is refreshed.
            if (StringUtils.isNotBlank(domain)) {
                // Strips all whitespace, then splits on commas into a set, so " a, b ,a" becomes
                // {a, b}.
                Set<String> domainCodes = Sets.newHashSet(domain.replaceAll("\\s*", "").split(","));
                engineRepositoryHolder.refresh(domainCodes);
            }
        }
    }

    /**
     * Holds the values of one registration attempt so it can run on REGISTER_POOL.
     */
    private static class RegisterCallable implements Callable<R> {
        private final String address;
        private final int clientPort;
        private final String appName;
        private final String domain;

        private final int    serverPort;

        public RegisterCallable(String address, int clientPort, String appName, String domain, int serverPort) {
            this.address = address;
            this.clientPort = clientPort;
            this.appName = appName;
            this.domain = domain;
            this.serverPort = serverPort;
        }

        @Override
        public R call() throws Exception {
            RegisterDTO registerDTO = new RegisterDTO(IPUtils.getHostIpAddress(), clientPort, appName, domain);
            String reqUrl = String.format(REQ_URL_FORMAT, address, serverPort, UriConstant.REGISTER);
            Client.RpcRequest rpcRequest = new Client.RpcRequest(reqUrl, registerDTO, Maps.newHashMap(), Method.POST, 3, TimeUnit.SECONDS, 3);
            // Exceptions from the HTTP call propagate out of call and reach register as
            // ExecutionException; a returned R is logged as JSON before being handed back.
            R call = CLIENT.call(rpcRequest, R.class);
            logger.info("[RegisterCallable][call] Register result:{}", JSONUtil.toJsonStr(call));
            return call;
        }
    }
}
