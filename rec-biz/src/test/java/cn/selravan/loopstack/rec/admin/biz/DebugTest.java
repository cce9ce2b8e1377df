/*
 * Runs the debug entry points of the data source, base data and strategy services on real Groovy
 * scripts, on a JDK HttpServer bound to a free local port, and on configuration saved within the
 * same test. Each debug call returns a result object; the tests check its success flag, pass its
 * exception message as the failure text and parse the real result as JSON where it is JSON text.
 * Bad input, a script of the wrong result shape and a server error must all come back as
 * unsuccessful results, not as thrown exceptions. The strategy test chains metadata, base data
 * mapped through it, a script data source and a one-rule strategy.
 */
package cn.selravan.loopstack.rec.admin.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.json.JSONUtil;
import cn.selravan.loopstack.rec.admin.biz.model.BaseDataDebugResult;
import cn.selravan.loopstack.rec.admin.biz.model.DataSourceDebugResult;
import cn.selravan.loopstack.rec.admin.biz.model.StrategyDebugResult;
import cn.selravan.loopstack.rec.admin.biz.service.BaseDataService;
import cn.selravan.loopstack.rec.admin.biz.service.DataSourceService;
import cn.selravan.loopstack.rec.admin.biz.service.DomainService;
import cn.selravan.loopstack.rec.admin.biz.service.MetadataService;
import cn.selravan.loopstack.rec.admin.biz.service.StrategyService;
import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;
import cn.selravan.loopstack.rec.common.enums.HttpRequestTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * The three debug entries, run on real scripts, a local HTTP server and saved configuration.
 */
class DebugTest extends AbstractBizTest {

    @Resource
    private DomainService     domainService;
    @Resource
    private MetadataService   metadataService;
    @Resource
    private BaseDataService   baseDataService;
    @Resource
    private DataSourceService dataSourceService;
    @Resource
    private StrategyService   strategyService;

    @Test
    void dataSourceDebugScriptAndHttp() throws Exception {
        DataSourceDebugResult script = dataSourceService.debug(TestData.scriptSource("dbg_ds", "return [a: 1]"));
        // The exception message is the assertion message, so a failing run shows why the debug
        // call failed.
        assertTrue(script.isSuccess(), script.getExceptionMessage());
        assertEquals(1, JSONUtil.parseObj(script.getRealResult()).getInt("a"));
        // A script that returns a number instead of a map is reported as unsuccessful.
        assertFalse(dataSourceService.debug(TestData.scriptSource("dbg_ds", "return 5")).isSuccess());

        // Port 0 lets the operating system choose a free port; a backlog of 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ds", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Echoes the raw query string back as JSON, so the test sees how the service turned
            // the request parameters into a URL.
            byte[] body = ("{\"query\":\"" + query + "\"}").getBytes(StandardCharsets.UTF_8);
            // A request without a query string gets status 500, with "null" as the echoed text.
            exchange.sendResponseHeaders(query == null ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ds";
            DataSourceDebugResult http = dataSourceService
                .debug(TestData.httpSource("dbg_ds", HttpRequestTypeEnum.GET, url, "{\"x\":\"1\"}"));
            assertTrue(http.isSuccess(), http.getExceptionMessage());
            assertEquals("x=1", JSONUtil.parseObj(http.getRealResult()).getStr("query"));
            // no query parameters: the server answers 500
            DataSourceDebugResult failed = dataSourceService
                .debug(TestData.httpSource("dbg_ds", HttpRequestTypeEnum.GET, url, null));
            assertFalse(failed.isSuccess());
        } finally {
            // Stopped in finally so the server is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void baseDataDebugConvertsAndMapsMetadata() {
        MetadataVO metadata = TestData.metadata("dbg_bd", "age group", "ADULT", "成人");
        metadataService.save(metadata);
        String metadataUuid = metadataService.queryByMetadataName("dbg_bd", "age group").getUuid();

        // For age over 18 the script yields "ADULT"; the METADATA type then maps that key through
        // the metadata pair saved above.
        BaseDataVO mapped = TestData.baseData("dbg_bd", "group", "age > 18 ? 'ADULT' : 'CHILD'",
            DataTypeEnum.METADATA, metadataUuid, ResultTypeEnum.STRING);
        BaseDataDebugResult result = baseDataService.debug(mapped, "{\"age\": 20}");
        assertTrue(result.isSuccess(), result.getExceptionMessage());
        // Age 20 gives "ADULT", which the metadata maps to its stored value.
        assertEquals("成人", result.getRealResult());

        BaseDataVO number = TestData.baseData("dbg_bd", "next", "age + 1", DataTypeEnum.BASIC, null,
            ResultTypeEnum.NUMBER);
        result = baseDataService.debug(number, "{\"age\": 20}");
        assertTrue(result.isSuccess(), result.getExceptionMessage());
        // Compared through BigDecimal.compareTo, so 21 passes whether it comes back as an integer,
        // a long or a decimal such as 21.0; 20 + 1 = 21.
        assertEquals(0, new BigDecimal("21").compareTo(new BigDecimal(String.valueOf(result.getRealResult()))));

        // Text that is not JSON fails to parse; the empty object leaves the script's age variable
        // unbound, and both must come back unsuccessful.
        assertFalse(baseDataService.debug(number, "not json").isSuccess());
        assertFalse(baseDataService.debug(number, "{}").isSuccess());
    }

    @Test
    void strategyDebugEndToEnd() {
        String domain = "dbg_st";
        domainService.save(TestData.domain(domain));
        metadataService.save(TestData.metadata(domain, "age group", "ADULT", "成人"));
        String metadataUuid = metadataService.queryByMetadataName(domain, "age group").getUuid();
        baseDataService.save(TestData.baseData(domain, "group", "age > 18 ? 'ADULT' : 'CHILD'",
            DataTypeEnum.METADATA, metadataUuid, ResultTypeEnum.STRING));
        DataSourceVO dataSource = TestData.scriptSource(domain, "return [tier: 'gold']");
        dataSourceService.save(dataSource);
        String dataSourceUuid = dataSourceService.queryByDataSourceName(domain, domain + " source").getUuid();
        // The rule compares the base data binding "group" with the metadata value saved above and
        // returns "yes" on a match.
        strategyService.save(TestData.strategy(domain, "s1", dataSourceUuid, "group", "成人", "yes"));

        // Age 20 gives "ADULT", mapped to the metadata value, which equals the rule's right side,
        // so the rule returns "yes".
        StrategyDebugResult hit = strategyService.debug(strategyService.queryBySceneCode(domain, "s1"), "{\"age\": 20}");
        assertTrue(hit.isSuccess(), hit.getExceptionMessage());
        assertEquals("yes", hit.getRetValue());
        // The executor parameters hold the data source script's output map.
        assertEquals("gold", JSONUtil.parseObj(hit.getExecutorParam()).getStr("tier"));

        StrategyDebugResult miss = strategyService.debug(strategyService.queryBySceneCode(domain, "s1"), "{\"age\": 5}");
        assertTrue(miss.isSuccess(), miss.getExceptionMessage());
        // Age 5 gives "CHILD", which has no pair in the metadata, so the rule does not match; the
        // debug still succeeds, with a null return value.
        assertNull(miss.getRetValue());
    }
}
