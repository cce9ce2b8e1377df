/*
 * Starts an embedded HTTP server for the SDK on a daemon thread and registers this instance with
 * the remote servers through a shared RegisterServer. startClient checks the app name and launches
 * the Netty thread, which binds the client port and registers once the bind succeeds. It also
 * schedules a second registration two minutes later on another daemon thread. setRegisterService
 * must run before startClient, because both registration paths read the static registerServer
 * field.
 */
package cn.selravan.loopstack.rec.engine.sdk.server;

import cn.selravan.loopstack.rec.engine.sdk.exception.ValidatorException;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecNettyServer {

    private static final Logger logger            = LoggerFactory.getLogger(RecNettyServer.class);
    private static final int    CORE_SIZE         = Runtime.getRuntime().availableProcessors();
    /**
     * Throws instead of queueing or running on the caller, so a saturated pool surfaces as a
     * RuntimeException from execute.
     */
    private static final RejectedExecutionHandler REJECTED_EXECUTION_HANDLER = (r, executor) -> {
                                                 throw new RuntimeException("RECServerThread Pool is EXHAUSTED!");
                                             };

    /**
     * Shared by every connection's handler. With 8 processors it keeps 8 core threads and grows
     * toward 16 only after the 2000-slot queue is full; a task is rejected once 16 threads are
     * busy and 2000 tasks are queued. Unlike the register pool, its threads are not marked daemon.
     */
    private static final ThreadPoolExecutor POOL                     = new ThreadPoolExecutor(CORE_SIZE,
                                                 CORE_SIZE << 1,
                                                 60L,
                                                 TimeUnit.SECONDS,
                                                 new LinkedBlockingQueue<>(2000),
                                                 runnable -> new Thread(runnable, "RECServerThread Pool-" + runnable.hashCode()),
                                                 REJECTED_EXECUTION_HANDLER);

    /**
     * Set by setRegisterService and read by doRegistry from both background threads; if it is
     * still null, doRegistry throws NullPointerException, which in the server thread is caught and
     * shuts the server down.
     */
    private static RegisterServer registerServer;

    public static void setRegisterService(RegisterServer registerClient) {
        registerServer = registerClient;
    }

    public static void startClient(String serverAddress, int serverPort, int clientPort, String appName) {
        if (StringUtils.isBlank(appName)) {
            throw new ValidatorException("App Name cannot be empty");
        }
        startClient0(serverAddress, serverPort, clientPort, appName);
        // Runs as soon as startClient0 returns, without waiting for the bind, so the delayed
        // registration is scheduled even if the bind later fails.
        autoRegister(serverAddress, serverPort, clientPort, appName);
    }

    private static void startClient0(String serverAddress, int serverPort, int clientPort, String appName) {
        Thread recThread = new Thread(() -> {
            EventLoopGroup bossGroup = new NioEventLoopGroup();
            EventLoopGroup workerGroup = new NioEventLoopGroup();
            ServerBootstrap bootstrap = new ServerBootstrap();
            bootstrap.group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel channel) throws Exception {
                        ChannelPipeline channelPipeline = channel.pipeline();
                        // 30s 读写均空闲时触发空闲事件
                        channelPipeline.addLast(new IdleStateHandler(0,0, 30L, TimeUnit.SECONDS));
                        channelPipeline.addLast(new HttpServerCodec());
                        // Joins a request's parts into one full message of at most 5 * 1024 * 1024
                        // = 5,242,880 bytes, so the handler sees whole requests.
                        channelPipeline.addLast(new HttpObjectAggregator(5 * 1024 * 1024));
                        channelPipeline.addLast(new RecNettyServerHandler(POOL));
                    }
                })
                .childOption(ChannelOption.SO_KEEPALIVE, true);

            try {
                // sync blocks until the port is bound; a bind failure throws here, skips the
                // registration below and ends in the finally block.
                ChannelFuture future = bootstrap.bind(clientPort).sync();
                //在这里尝试去注册一下
                doRegistry(serverAddress, serverPort, clientPort, appName);
                // Keeps this thread blocked until the server channel closes, so the event loop
                // groups stay alive for the server's lifetime.
                future.channel().closeFuture().sync();
            } catch (InterruptedException e) {
                logger.info("REC remoting server interruptedException", e);
            } catch (Exception e) {
                logger.info("REC remoting server error", e);
            } finally {
                workerGroup.shutdownGracefully();
                bossGroup.shutdownGracefully();
            }
        });
        recThread.setDaemon(true);
        recThread.start();
    }

    private static void doRegistry(String serverAddress, int serverPort, int clientPort, String appName) {
        registerServer.register(serverAddress, serverPort, clientPort, appName);
    }

    private static void autoRegister(String serverAddress, int serverPort, int clientPort, String appName) {
        Thread autoRegisterThread = new Thread(() -> {
            // Waits about 120 seconds and then registers again, whether or not the first
            // registration succeeded.
            LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(120L));
            doRegistry(serverAddress, serverPort, clientPort, appName);
        });
        autoRegisterThread.setDaemon(true);
        autoRegisterThread.start();
    }

}
