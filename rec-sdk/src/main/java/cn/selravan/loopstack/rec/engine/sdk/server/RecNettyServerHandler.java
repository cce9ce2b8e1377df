/*
 * Netty handler for a node's HTTP endpoints, heartbeat and domain refresh. channelRead0 copies the
 * path, body and keep-alive flag off the request on the event loop and hands the work to the given
 * pool, so refresh work runs off the event loop. handle maps the path to a SocketMessage, and
 * reply writes that message back as JSON with status 200. Failures inside handle become
 * unsuccessful messages rather than HTTP errors, so callers must check the success flag. Idle
 * timeouts and channel errors close the connection.
 */
package cn.selravan.loopstack.rec.engine.sdk.server;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.common.model.socket.PublishDTO;
import cn.selravan.loopstack.rec.common.model.socket.SocketMessage;
import cn.selravan.loopstack.rec.common.model.socket.UriConstant;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.timeout.IdleStateEvent;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 节点的HTTP接口：心跳与刷新，在线程池中处理，返回 SocketMessage 的JSON
 */
public class RecNettyServerHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

    private static final Logger      logger = LoggerFactory.getLogger(RecNettyServerHandler.class);
    private final ThreadPoolExecutor pool;

    public RecNettyServerHandler(ThreadPoolExecutor pool) {
        this.pool = pool;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
        // 请求在本方法返回后释放，先取出路径与请求体
        String path = new QueryStringDecoder(request.uri()).path();
        // The body is decoded as UTF-8; an empty body gives an empty string.
        String body = request.content().toString(StandardCharsets.UTF_8);
        // HTTP/1.1 keeps the connection alive unless it sends Connection: close, while HTTP/1.0
        // needs an explicit keep-alive header.
        boolean keepAlive = HttpUtil.isKeepAlive(request);
        // Writing from a pool thread is allowed because Netty passes the write to the channel's
        // event loop. If the pool's rejection policy throws, the exception surfaces here and
        // exceptionCaught closes the channel without a reply.
        pool.execute(() -> reply(ctx, handle(path, body), keepAlive));
    }

    /**
     * Every outcome, including unknown paths and exceptions, becomes a SocketMessage; the path is
     * matched exactly once the query string has been stripped.
     */
    private static SocketMessage handle(String path, String body) {
        try {
            switch (path) {
                case UriConstant.HEARTBEAT:
                    return new SocketMessage(true, "OK");
                case UriConstant.REFRESH:
                    // A body that isn't valid JSON throws here and is turned into a failure
                    // message by the catch below.
                    PublishDTO publish = JSONUtil.toBean(body, PublishDTO.class);
                    EngineRepositoryHolder holder = EngineRepositoryHolder.getInstance();
                    // Null until the holder bean has finished injection, for example when a
                    // request arrives during startup.
                    if (holder == null) {
                        return new SocketMessage(false, "Engine repository is not ready");
                    }
                    logger.info("[RecNettyServerHandler][refresh] domains:{}", publish.getDomainCodes());
                    // A body with no domain codes reloads nothing but is still answered with
                    // success.
                    if (publish.getDomainCodes() != null) {
                        holder.refresh(publish.getDomainCodes());
                    }
                    return new SocketMessage(true, "OK");
                default:
                    return new SocketMessage(false, "Unknown path: " + path);
            }
        } catch (Exception e) {
            // Logs the stack trace and returns the exception message, which may be null, as the
            // content.
            logger.error("[RecNettyServerHandler][handle] {} failed", path, e);
            return new SocketMessage(false, e.getMessage());
        }
    }

    private static void reply(ChannelHandlerContext ctx, SocketMessage message, boolean keepAlive) {
        // The status is always 200; success or failure travels in the JSON body.
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
            Unpooled.copiedBuffer(JSONUtil.toJsonStr(message), StandardCharsets.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
        // Content-Length lets a keep-alive client know where this response ends.
        HttpUtil.setContentLength(response, response.content().readableBytes());
        if (keepAlive) {
            HttpUtil.setKeepAlive(response, true);
            ctx.writeAndFlush(response);
        } else {
            // Without keep-alive the channel is closed once the write completes.
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Any idle state (reader, writer or both) closes the connection; other events continue
        // down the pipeline.
        if (evt instanceof IdleStateEvent) {
            ctx.close();
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Only the message is logged, without the stack trace, and no error response is written
        // before closing.
        logger.warn("[RecNettyServerHandler] channel error: {}", cause.getMessage());
        ctx.close();
    }
}
