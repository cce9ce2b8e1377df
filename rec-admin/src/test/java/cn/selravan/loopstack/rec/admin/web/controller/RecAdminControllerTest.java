/*
 * Integration tests that start the whole admin on a random port, back it with an in-memory MongoDB
 * server, and drive each controller through MockMvc, checking both R codes and stored data.
 * Helpers chain save, queryPage and queryById. engineNode also starts a real engine client against
 * the running port to exercise register, the admin's job and publish. rec.domain is set to t_node,
 * the domain that engineNode later expects the in-process engine holder to load.
 */
package cn.selravan.loopstack.rec.admin.web.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import cn.selravan.loopstack.rec.engine.sdk.rule.repository.DomainSceneKey;
import cn.selravan.loopstack.rec.engine.sdk.rule.repository.EngineRepositoryHolder;
import cn.selravan.loopstack.rec.engine.sdk.server.RecNettyServer;
import cn.selravan.loopstack.rec.engine.sdk.server.RegisterServer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Every controller through HTTP against an in-process mongo-java-server on a free port. Each test
 * uses its own domain code, so the tests share the store without seeing each other's data.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "rec.domain=t_node")
@AutoConfigureMockMvc
class RecAdminControllerTest {

    /** Lives as long as the JVM, like the cached Spring context that uses it. */
    private static final MongoServer MONGO      = new MongoServer(new MemoryBackend());
    /**
     * Binding in a static initializer picks a free port before the Spring context starts, so
     * mongoUri can point the context at it.
     */
    private static final int         MONGO_PORT = MONGO.bind().getPort();

    @Autowired
    private MockMvc      mockMvc;
    @Autowired
    private ObjectMapper objectMapper;
    /**
     * Real HTTP port of the embedded server. The engine client in engineNode registers against it,
     * while the other tests use MockMvc.
     */
    @LocalServerPort
    private int          port;
    @Autowired
    private RegisterServer         registerServer;
    @Autowired
    private EngineRepositoryHolder holder;

    @DynamicPropertySource
    static void mongoUri(DynamicPropertyRegistry registry) {
        // Overrides the Mongo URI with the in-memory server's port; the supplier is read when the
        // context is built.
        registry.add("spring.data.mongodb.uri", () -> "mongodb://127.0.0.1:" + MONGO_PORT + "/rec");
    }

    @Test
    void domain() throws Exception {
        JsonNode domain = saveAndFind("domain", "{\"domainName\":\"Shop\",\"domainCode\":\"t_domain\"}",
            "{\"domainCode\":\"t_domain\"}");
        assertEquals("Shop", domain.get("domainName").asText());
        // loadSelector for domains lists every domain, and other tests add their own, so contains
        // is used rather than a fixed index.
        assertTrue(data(get("/rec/domain/loadSelector")).toString()
            .contains("{\"text\":\"[有效] Shop\",\"value\":\"t_domain\""));
    }

    @Test
    void scene() throws Exception {
        JsonNode scene = saveAndFind("scene", "{\"domainCode\":\"t_scene\",\"scenePairs\":"
            + "[{\"sceneName\":\"Home\",\"sceneCode\":\"home\"}]}", "{\"domainCode\":\"t_scene\"}");
        assertEquals("home", scene.at("/scenePairs/0/sceneCode").asText());
        JsonNode selector = data(get("/rec/scene/loadSelector").param("domainCode", "t_scene"));
        assertEquals("[有效] Home", selector.at("/0/text").asText());
    }

    @Test
    void metadata() throws Exception {
        JsonNode metadata = saveAndFind("metadata", "{\"domainCode\":\"t_meta\",\"metadataName\":\"level\","
            + "\"metadataPairs\":[{\"key\":\"1\",\"value\":\"gold\"}]}", "{\"domainCode\":\"t_meta\"}");
        assertEquals("gold", metadata.at("/metadataPairs/0/value").asText());
        JsonNode selector = data(get("/rec/metadata/loadSelector").param("domainCode", "t_meta"));
        // The metadata option's value must equal the stored record's uuid, not its id.
        assertEquals(metadata.get("uuid").asText(), selector.at("/0/value").asText());
    }

    @Test
    void baseData() throws Exception {
        String baseData = "{\"domainCode\":\"t_base\",\"fieldName\":\"double_age\",\"dataType\":\"BASIC\","
            + "\"scriptType\":\"GROOVY\",\"scriptContent\":\"return age * 2\",\"resultType\":\"NUMBER\"}";
        JsonNode saved = saveAndFind("baseData", baseData, "{\"domainCode\":\"t_base\"}");
        assertEquals("GROOVY", saved.get("scriptType").asText());
        assertEquals(1, data(get("/rec/baseData/loadSelector").param("domainCode", "t_base")).size());
        // testData age 21, run through the body's script "return age * 2", gives realResult 42;
        // the saved record is not read back for this.
        JsonNode debug = data(post("/rec/baseData/debug").param("testData", "{\"age\":21}")
            .contentType(MediaType.APPLICATION_JSON).content(baseData));
        assertEquals(42, debug.get("realResult").asInt());
    }

    @Test
    void dataSource() throws Exception {
        String dataSource = "{\"domainCode\":\"t_ds\",\"dataSourceName\":\"user\",\"dataSourceType\":\"SCRIPT\","
            + "\"scriptInfo\":{\"scriptType\":\"GROOVY\",\"scriptContent\":\"return [city: 'sh']\",\"timeout\":3}}";
        // Filtering on dataSourceName "us" must still find exactly the one "user" record, so the
        // name filter matches part of a name.
        saveAndFind("dataSource", dataSource, "{\"domainCode\":\"t_ds\",\"dataSourceName\":\"us\"}");
        assertTrue(data(get("/rec/dataSource/loadSelector").param("domainCode", "t_ds")).at("/0/text").asText()
            .endsWith("user"));
        JsonNode debug = data(post("/rec/dataSource/debug").contentType(MediaType.APPLICATION_JSON).content(dataSource));
        // The Groovy map comes back as JSON text in realResult.
        assertEquals("{\"city\":\"sh\"}", debug.get("realResult").asText());
    }

    @Test
    void strategy() throws Exception {
        // Saves the t_rule domain first, because the strategy debug runs on the strategy's own
        // domain.
        data(post("/rec/domain/save").contentType(MediaType.APPLICATION_JSON)
            .content("{\"domainName\":\"Rules\",\"domainCode\":\"t_rule\"}"));
        String strategy = "{\"domainCode\":\"t_rule\",\"sceneCode\":\"home\",\"strategyName\":\"adult\","
            + "\"ruleType\":\"FIRST\",\"ruleMode\":\"LIST\",\"ruleListInfo\":{\"conditions\":[{\"group\":[{"
            + "\"name\":\"adult\",\"leftValue\":\"age\",\"operator\":\"GTE\",\"rightValue\":\"18\","
            + "\"interrupt\":\"NO\",\"resultType\":\"STRING\",\"returnVal\":\"A\"}]}]}}";
        JsonNode saved = saveAndFind("strategy", strategy, "{\"domainCode\":\"t_rule\",\"sceneCode\":\"home\"}");
        assertEquals("GTE", saved.at("/ruleListInfo/conditions/0/group/0/operator").asText());
        JsonNode selector = data(get("/rec/strategy/loadSelector").param("domainCode", "t_rule"));
        assertEquals("[有效] adult", selector.at("/0/text").asText());

        // age 20 meets GTE 18, so the single cell returns A.
        JsonNode debug = data(post("/rec/strategy/debug").param("testData", "{\"age\":20}")
            .contentType(MediaType.APPLICATION_JSON).content(strategy));
        assertEquals("A", debug.get("retValue").asText());

        // test data that is not JSON: the check's message comes back in R.message
        JsonNode bad = call(post("/rec/strategy/debug").param("testData", "not json")
            .contentType(MediaType.APPLICATION_JSON).content(strategy));
        // The failure still arrives with HTTP 200, which call checks; data would have rejected the
        // non-200 R code.
        assertFalse(bad.at("/data/success").asBoolean());
        assertFalse(bad.get("message").asText().isBlank());
        assertEquals(bad.at("/data/exceptionMessage").asText(), bad.get("message").asText());
        assertTrue(bad.get("code").asInt() != 200);
    }

    @Test
    void register() throws Exception {
        // Domain "a, b" registers two rows for the same node, one for each trimmed code.
        data(post("/rec/register/doRegister").contentType(MediaType.APPLICATION_JSON)
            .content("{\"clientAddress\":\"127.0.0.1\",\"clientPort\":1,\"appName\":\"t_node\",\"domain\":\"a, b\"}"));
        JsonNode page = data(post("/rec/register/queryPage").contentType(MediaType.APPLICATION_JSON)
            .content("{\"appName\":\"t_node\"}"));
        // Both rows come from the single call, so the total counts rows, not nodes.
        assertEquals(2, page.at("/paginator/total").asInt());
        // Either row can be deleted; only the count matters.
        String id = page.at("/data/0/id").asText();
        data(get("/rec/register/deleteById").param("id", id));
        assertEquals(1, data(post("/rec/register/queryPage").contentType(MediaType.APPLICATION_JSON)
            .content("{\"appName\":\"t_node\"}")).at("/paginator/total").asInt());
    }

    @Test
    void logOperate() throws Exception {
        JsonNode domain = saveAndFind("domain", "{\"domainName\":\"Logged\",\"domainCode\":\"t_log\"}",
            "{\"domainCode\":\"t_log\"}");
        // A first save of a domain should leave one REC_DOMAIN log entry whose targetId is the
        // domain's uuid.
        JsonNode page = data(post("/rec/logOperate/queryPage").contentType(MediaType.APPLICATION_JSON)
            .content("{\"module\":\"REC_DOMAIN\",\"targetId\":\"" + domain.get("uuid").asText() + "\"}"));
        assertEquals(1, page.at("/paginator/total").asInt());
        assertEquals("CREATE", page.at("/data/0/operatorType").asText());
    }

    /**
     * An engine node on a free port registers with the admin over HTTP, the admin's heartbeat reaches it, and a
     * publish makes it reload its domain.
     */
    @Test
    void engineNode() throws Exception {
        // The domain t_node matches rec.domain, and the strategy saved into it is what the engine
        // holder must later load for scene home.
        data(post("/rec/domain/save").contentType(MediaType.APPLICATION_JSON)
            .content("{\"domainName\":\"Node\",\"domainCode\":\"t_node\"}"));
        data(post("/rec/strategy/save").contentType(MediaType.APPLICATION_JSON).content("{\"domainCode\":\"t_node\","
            + "\"sceneCode\":\"home\",\"strategyName\":\"node\",\"ruleType\":\"FIRST\",\"ruleMode\":\"LIST\"}"));
        int clientPort;
        // Opening and closing a ServerSocket on port 0 yields a free port number for the engine
        // client to listen on.
        try (ServerSocket socket = new ServerSocket(0)) {
            clientPort = socket.getLocalPort();
        }
        // The context's RegisterServer is handed to RecNettyServer before the client starts. The
        // client then registers with the admin over real HTTP under app name t_engine.
        RecNettyServer.setRegisterService(registerServer);
        RecNettyServer.startClient("127.0.0.1", port, clientPort, "t_engine");
        Callable<JsonNode> register = () -> data(post("/rec/register/queryPage").contentType(MediaType.APPLICATION_JSON)
            .content("{\"appName\":\"t_engine\"}")).at("/data/0");
        // The row may not exist yet when startClient returns, so it is polled until it shows the
        // client's port.
        JsonNode registered = await(register, r -> r.path("clientPort").asInt() == clientPort);

        // The non-public nested JobRunner is built by reflection and run once, so the admin's
        // periodic job happens now instead of on its schedule.
        Class<?> jobRunner = Class.forName("cn.selravan.loopstack.rec.admin.biz.thread.TriggerThread$JobRunner");
        java.lang.reflect.Constructor<?> constructor = jobRunner.getDeclaredConstructor();
        constructor.setAccessible(true);
        ((Runnable) constructor.newInstance()).run();
        // A changed lastUpdateTime on the register row shows that the job's round trip reached the
        // node.
        await(register, r -> !r.get("lastUpdateTime").equals(registered.get("lastUpdateTime")));

        DomainSceneKey key = new DomainSceneKey("t_node", "home");
        // Nothing is loaded for t_node/home until the publish below.
        assertEquals(null, holder.getStrategy(key));
        // Publishing by the node's address makes the engine reload its domain, and the holder is
        // polled until the strategy appears.
        data(get("/rec/register/publish").param("nodeIp", registered.get("clientAddress").asText()));
        await(() -> holder.getStrategy(key), strategy -> strategy != null);
    }

    /** polls for up to 15 s until the value passes */
    private static <T> T await(Callable<T> value, Predicate<T> passes) throws Exception {
        // Example: 15000 ms at 200 ms per try allows about 75 polls. The sleep runs as the loop's
        // update step, so the first check happens at once.
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(200)) {
            T current = value.call();
            if (passes.test(current) || System.currentTimeMillis() > end) {
                // On timeout the assertion fails with the last value as its message; on success it
                // passes and the value is returned.
                assertTrue(passes.test(current), String.valueOf(current));
                return current;
            }
        }
    }

    /** save, then queryPage with a filter that finds only it, then queryById; returns the stored object */
    private JsonNode saveAndFind(String module, String json, String filter) throws Exception {
        data(post("/rec/" + module + "/save").contentType(MediaType.APPLICATION_JSON).content(json));
        JsonNode page = data(post("/rec/" + module + "/queryPage").param("pageNum", "1").param("pageSize", "10")
            .contentType(MediaType.APPLICATION_JSON).content(filter));
        // Exactly one match is required, which is why every test works in its own domain code.
        assertEquals(1, page.at("/paginator/total").asInt());
        String id = page.at("/data/0/id").asText();
        JsonNode one = data(get("/rec/" + module + "/queryById").param("id", id));
        assertEquals(id, one.get("id").asText());
        return one;
    }

    /** the data of an R that must be ok */
    private JsonNode data(MockHttpServletRequestBuilder request) throws Exception {
        JsonNode r = call(request);
        // The R code must be 200; if it is not, the whole response becomes the failure message.
        assertEquals(200, r.get("code").asInt(), r.toString());
        return r.get("data");
    }

    private JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        // The HTTP status must be 200 even when R reports a failure. The body is decoded as UTF-8
        // so that Chinese option text such as "[有效]" compares correctly.
        return objectMapper.readTree(mockMvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }
}
