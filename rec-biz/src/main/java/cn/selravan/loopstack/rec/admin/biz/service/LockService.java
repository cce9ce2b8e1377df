package cn.selravan.loopstack.rec.admin.biz.service;

/**
 * 锁服务
 **/
public interface LockService {

    /**
     * 获取锁
     *
     * @param key   关键
     * @param waitTime 等待时间
     * @return 锁获取成功返回锁id，否则返回null
     */
    String acquire(String key, long waitTime);

    /**
     * 释放锁
     *
     * @param key   关键
     * @param lockId 锁id
     * @return 锁释放成功返回true，否则返回false
     */
    boolean release(String key, String lockId);

    /**
     * 刷新锁
     *
     * @param key   关键
     * @param lockId lockId
     * @param timeoutMillis 超时毫秒
     * @return boolean
     */
    boolean refresh(String key, String lockId, long timeoutMillis);
}
