/*
 * Implements a lease-based lock on one MongoDB collection, one document per key. acquire polls
 * tryAcquire until it wins or the wait runs out, and returns a random lock id. The caller passes
 * that id back to refresh to extend the lease and to release to drop it. Both touch the document
 * only when key and lock id match, so a holder whose lease was taken over cannot affect the new
 * owner.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.selravan.loopstack.rec.admin.biz.service.LockService;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * MongoDB 锁服务
 * <p>
 * 每个key一条文档(_id = key), 记着持有者的锁id和过期时间; _id 的唯一性保证只有一个持有者.
 * 过期的锁可被别人接管, 所以崩溃的持有者最多挡住 {@link #DEFAULT_LEASE_MILLIS}.
 */
@Service
public class MongoLockServiceImpl implements LockService {

    /** 集合 */
    private static final String COLLECTION           = "rec-lock";
    /** 默认租期(毫秒) */
    private static final long   DEFAULT_LEASE_MILLIS = TimeUnit.SECONDS.toMillis(20);
    /** 重试间隔(毫秒) */
    private static final long   RETRY_MILLIS         = 50;

    private static final String LOCK_ID              = "lockId";
    private static final String EXPIRE_AT            = "expireAt";

    @Resource
    private MongoTemplate       mongoTemplate;

    @Override
    public String acquire(String key, long waitTime) {
        // A negative waitTime counts as zero, giving exactly one attempt. For example, waitTime
        // 120 with no Mongo latency tries at 0, 50 and 100 ms, sleeps the remaining 20, tries once
        // more at 120, then returns null.
        long deadline = System.currentTimeMillis() + Math.max(waitTime, 0);
        // One id is generated per call and reused across every retry.
        String lockId = UUID.randomUUID().toString();
        while (true) {
            if (tryAcquire(key, lockId)) {
                return lockId;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                Thread.sleep(Math.min(RETRY_MILLIS, left));
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, and gives up without
                // the lock.
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    @Override
    public boolean release(String key, String lockId) {
        if (StringUtils.isAnyBlank(key, lockId)) {
            return false;
        }
        return mongoTemplate.remove(byKeyAndId(key, lockId), COLLECTION).getDeletedCount() > 0;
    }

    @Override
    public boolean refresh(String key, String lockId, long timeoutMillis) {
        if (StringUtils.isAnyBlank(key, lockId)) {
            return false;
        }
        Update update = Update.update(EXPIRE_AT, new Date(System.currentTimeMillis() + timeoutMillis));
        // Counts matched rather than modified documents, so a refresh to the same expiry still
        // reports success, and a lease that expired but was not yet taken over can still be
        // refreshed.
        return mongoTemplate.updateFirst(byKeyAndId(key, lockId), update, COLLECTION).getMatchedCount() > 0;
    }

    /**
     * 新建锁文档; key已存在时只接管已过期的锁
     */
    private boolean tryAcquire(String key, String lockId) {
        Date now = new Date();
        Date expireAt = new Date(now.getTime() + DEFAULT_LEASE_MILLIS);
        try {
            mongoTemplate.insert(new Document("_id", key).append(LOCK_ID, lockId).append(EXPIRE_AT, expireAt),
                COLLECTION);
            return true;
        } catch (DuplicateKeyException e) {
            Query expired = new Query(Criteria.where("_id").is(key).and(EXPIRE_AT).lt(now));
            Update update = Update.update(LOCK_ID, lockId).set(EXPIRE_AT, expireAt);
            // The filter matches only an expired document, and the update pushes expireAt 20 s
            // ahead. Of two callers racing for the same expired lock, the second therefore no
            // longer matches and gets false.
            return mongoTemplate.updateFirst(expired, update, COLLECTION).getModifiedCount() > 0;
        }
    }

    /**
     * Matching on both _id and lockId is what stops a former holder from releasing or refreshing a
     * lock someone else now owns.
     */
    private static Query byKeyAndId(String key, String lockId) {
        return new Query(Criteria.where("_id").is(key).and(LOCK_ID).is(lockId));
    }
}
