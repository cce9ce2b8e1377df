package cn.selravan.loopstack.rec.common.model.socket;

/**
 * 接口URI
 */
public interface UriConstant {
    /**
     * 实例注册对外暴露的接口
     */
    public static final String REGISTER = "/rec/register/doRegister";
    /**
     * 实例心跳检测的接口
     */
    public static final String HEARTBEAT = "/rec/register/heartbeat";
    /**
     * 实例刷新的接口
     */
    public static final String REFRESH = "/rec/register/refresh";
}
