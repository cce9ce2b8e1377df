/*
 * Keeps data source configurations in the DAO, turning view objects into stored objects and back
 * through the mapper, and fires a log event on each save. It also builds selector entries for a
 * domain and runs a data source for debugging. A script source is run on its own thread with a
 * timeout. An HTTP source is sent through the engine's HTTP call. Both debug paths share one
 * script engine, taken from the engine manager when the service is created. Each debug outcome,
 * including exceptions, is folded into a DataSourceDebugResult rather than thrown, except for a
 * failure while reading the data source type before the try block.
 */
package cn.selravan.loopstack.rec.admin.biz.service.impl;

import cn.hutool.json.JSONException;
import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.admin.biz.event.log.LogEvent;
import cn.selravan.loopstack.rec.admin.biz.mapper.config.DataSourceMapper;
import cn.selravan.loopstack.rec.admin.biz.model.DataSourceDebugResult;
import cn.selravan.loopstack.rec.admin.biz.service.DataSourceService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.admin.dal.mongodb.daointerface.DataSourceDAO;
import cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject.DataSourceDO;
import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngine;
import cn.selravan.loopstack.rec.engine.script.RecScriptEngineManager;
import cn.selravan.loopstack.rec.engine.script.context.RecScriptEngineContext;
import cn.selravan.loopstack.rec.engine.script.wrapper.HttpResponseWrapper;
import cn.selravan.loopstack.rec.spi.event.EventDispatcher;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class DataSourceServiceImpl implements DataSourceService {
    @Resource
    private DataSourceDAO    dataSourceDAO;
    @Resource
    private DataSourceMapper dataSourceMapper;

    /**
     * Receives the LogEvent that save fires for both inserts and updates, tagged with the data
     * source module.
     */
    @Resource
    private EventDispatcher eventDispatcher;

    /**
     * script engine
     */
    private final RecScriptEngine recScriptEngine = RecScriptEngineManager.getRecScriptEngine();

    /**
     * deleted type ...format
     */
    protected static final String DELETED_TYPE_FORMAT     = "[无效] [%s] %s";
    /**
     * not deleted tye .. format
     */
    protected static final String NOT_DELETED_TYPE_FORMAT = "[有效] [%s] %s";

    @Override
    public List<DataSourceVO> queryAll() {
        return dataSourceMapper.dos2vos(dataSourceDAO.queryAll());
    }

    @Override
    public void save(DataSourceVO dataSource) {
        // doInsert treats a blank id as new. The insert branch logs the uuid and JSON of the
        // mapped object handed to the DAO, while the update branch logs the incoming view object
        // instead.
        if (doInsert(dataSource)) {
            DataSourceDO insert = dataSourceMapper.vo2do(dataSource);
            dataSourceDAO.insert(insert);
            eventDispatcher.fire(new LogEvent(insert.getUuid(), ModuleTypeEnum.REC_DATA_SOURCE,
                JSONUtil.toJsonStr(insert), LogOperatorTypeEnum.CREATE));
        } else {
            dataSourceDAO.update(dataSourceMapper.vo2do(dataSource));
            eventDispatcher.fire(new LogEvent(dataSource.getUuid(), ModuleTypeEnum.REC_DATA_SOURCE,
                JSONUtil.toJsonStr(dataSource), LogOperatorTypeEnum.UPDATE));
        }
    }

    @Override
    public DataSourceVO queryById(String id) {
        return dataSourceMapper.do2vo(dataSourceDAO.queryOneById(id));
    }

    @Override
    public PageList<DataSourceVO> queryPage(DataSourceVO dataSource, int pageNum, int pageSize) {
        // The view object is mapped to a stored object and used as the query filter. Only the page
        // data is mapped back, and the paginator is passed through as the DAO returned it.
        PageList<DataSourceDO> pageQuery = dataSourceDAO
            .pageQuery(dataSourceMapper.vo2do(dataSource), pageNum, pageSize);
        return new PageList<>(dataSourceMapper.dos2vos(pageQuery.getData()), pageQuery.getPaginator());
    }

    @Override
    public DataSourceVO queryByDataSourceName(String domainCode, String dataSourceName) {
        return dataSourceMapper.do2vo(dataSourceDAO.queryByDataSourceName(domainCode, dataSourceName));
    }

    @Override
    public List<TextValue> loadSelector(String domainCode) {
        List<DataSourceVO> dataSources = dataSourceMapper.dos2vos(dataSourceDAO.queryByDomainCode(domainCode));
        // A null or empty query result gives a new empty list rather than null.
        if (CollectionUtils.isEmpty(dataSources)) {
            return Lists.newArrayList();
        }
        List<TextValue> textValues = Lists.newArrayList();
        for (DataSourceVO dataSource : dataSources) {
            String label;
            DataSourceTypeEnum dataSourceType = dataSource.getDataSourceType();
            // isDeleted is true only when isDelete equals 1. For example, a deleted source with
            // type description "D" and name "orders" gets the label "[无效] [D] orders", and any
            // other isDelete value gets the "[有效]" prefix.
            if (isDeleted(dataSource)) {
                label = String.format(DELETED_TYPE_FORMAT, dataSourceType.getDesc(), dataSource.getDataSourceName());
            } else {
                label = String.format(NOT_DELETED_TYPE_FORMAT, dataSourceType.getDesc(), dataSource.getDataSourceName());
            }
            String value = dataSource.getUuid();
            // The label is the display text, the uuid is the value, and the type code goes in the
            // third field so callers can tell source kinds apart.
            textValues.add(new TextValue(label, value,dataSource.getDataSourceType().getCode()));
        }
        return textValues;
    }

    @Override
    public DataSourceDebugResult debug(DataSourceVO dataSource) {
        DataSourceDebugResult result = new DataSourceDebugResult();
        // This line runs before the try block, so an exception thrown here reaches the caller
        // instead of becoming a failed result.
        result.setDataSourceType(dataSource.getDataSourceType().getDesc());
        try {
            DataSourceTypeEnum dataSourceType = dataSource.getDataSourceType();
            switch (dataSourceType) {
                case SCRIPT:
                    // 脚本类型
                    DataSourceVO.ScriptInfo scriptInfo = dataSource.getScriptInfo();
                    result.setScriptType(scriptInfo.getScriptType().getDesc());
                    // A timeout, an interruption or a wrapped script exception from the executor
                    // is thrown out of this call and handled by the catch at the end of the
                    // method.
                    RecScriptEngineContext<Object> context = scriptExecutor(scriptInfo);
                    // 返回结果类型校验
                    Object realRetVal = context.getRealRetVal();
                    if (context.isSuccess()) {
                        // Numeric results are rejected because a data source script must yield a
                        // JSON object string or a Map. For example, a script returning 5 fails
                        // with the class name java.lang.Integer.
                        if ((realRetVal instanceof Integer || realRetVal instanceof Double || realRetVal instanceof Long)) {
                            result.setSuccess(false);
                            result.setExceptionMessage("脚本执行返回类型为：" + realRetVal.getClass().getName());
                            return result;
                        }
                        if (realRetVal instanceof String) {
                            // 校验是否为json
                            JSONUtil.toBean(String.valueOf(realRetVal), Map.class);
                            result.setSuccess(true);
                            result.setRealResult(context.getRealRetVal());
                            return result;
                        } else if (realRetVal instanceof Map) {
                            result.setSuccess(true);
                            // A Map result is turned into a JSON string, so a successful script
                            // result is always stored as a string.
                            result.setRealResult(JSONUtil.toJsonStr(context.getRealRetVal()));
                            return result;
                        } else {
                            result.setSuccess(false);
                            result.setExceptionMessage("脚本执行返回类型为：" + realRetVal.getClass().getName());
                            return result;
                        }
                    } else {
                        result.setSuccess(false);
                        result.setExceptionMessage(context.getThrowable().getMessage());
                        return result;
                    }
                case HTTP:
                    // HTTP 类型
                    DataSourceVO.HttpInfo httpInfo = dataSource.getHttpInfo();
                    // The HTTP call is not wrapped in a separate thread. Its timeout is handed to
                    // the engine along with the request type, URL and parameters.
                    HttpResponseWrapper wrapper = recScriptEngine.httpEval(httpInfo.getHttpRequestType(),
                        httpInfo.getReqUrl(), httpInfo.getReqParam(), httpInfo.getTimeout());
                    if (wrapper.isSuccess()) {
                        result.setSuccess(true);
                        result.setRealResult(wrapper.getResponse());
                    } else {
                        result.setSuccess(false);
                        result.setExceptionMessage(wrapper.getException().getMessage());
                    }
                    break;
                // Any other type returns a result that has only the type description set, with
                // success left at its default.
                default:
                    break;
            }
            return result;
        } catch (Throwable e) {
            result.setSuccess(false);
            if (e instanceof JSONException) {
                result.setExceptionMessage("Json解析异常，脚本执行返回结果不为Map格式：" + e.getMessage());
            } else {
                result.setExceptionMessage(e.getMessage());
            }
            return result;
        }
    }

    /**
     * 根据dataSource的uuid查询
     * 
     * @param dataSourceUuid
     * @return
     */
    public DataSourceVO queryByUuid(String dataSourceUuid) {
        // This implements the interface method even though it has no @Override, and it looks the
        // data source up by uuid rather than by id.
        return dataSourceMapper.do2vo(dataSourceDAO.queryByUuid(dataSourceUuid));
    }

    /**
     * 脚本执行器
     * 按脚本配置的超时时间(秒)执行
     * 
     * @param scriptInfo
     * @return
     */
    private RecScriptEngineContext<Object> scriptExecutor(DataSourceVO.ScriptInfo scriptInfo)
                                                                                             throws InterruptedException,
                                                                                             ExecutionException,
                                                                                             TimeoutException {
        // Each call starts a new thread, so the script timeout can be enforced by the waiting
        // caller and not by the engine.
        FutureTask<RecScriptEngineContext<Object>> task = new FutureTask<>(
            new ScriptExecutor(scriptInfo, recScriptEngine));
        new Thread(task).start();
        // 获取执行结果或执行超时; on a timeout the script's thread is interrupted
        try {
            // The timeout is read as seconds. For example, a timeout of 3 makes the caller wait up
            // to three seconds for the context. A script exception arrives wrapped in
            // ExecutionException.
            return task.get(scriptInfo.getTimeout(), TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker thread, and the timeout is then rethrown so debug
            // reports it as a failure.
            task.cancel(true);
            throw e;
        }
    }

    /**
     * 脚本执行器
     */
    private static class ScriptExecutor implements Callable<RecScriptEngineContext<Object>> {

        /**
         * Both fields are set once by the constructor, so the callable carries everything it needs
         * onto the worker thread.
         */
        private final DataSourceVO.ScriptInfo scriptInfo;
        private final RecScriptEngine         recScriptEngine;

        public ScriptExecutor(DataSourceVO.ScriptInfo scriptInfo, RecScriptEngine recScriptEngine) {
            this.scriptInfo = scriptInfo;
            this.recScriptEngine = recScriptEngine;
        }

        @Override
        public RecScriptEngineContext<Object> call() throws Exception {
            // The returned context reports success, the raw return value or the throwable, and
            // debug reads each of these.
            return recScriptEngine.eval(scriptInfo.getScriptType(), scriptInfo.getScriptContent());
        }
    }
}
