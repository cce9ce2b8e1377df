/*
 * Exercises each configuration service end to end: every test saves one record built by TestData,
 * reads it back through one or more lookup methods, checks the selector text and runs a filtered
 * page query for page 1 with size 10. Each test uses its own domain code, so a filter by domain
 * code matches only that test's record. The domain test also follows the record through an update
 * that marks it deleted, checking the operation log, the selector prefix and the WebApiService
 * loaders the engine reads. The private selector helper picks a selector entry by value and
 * returns its display text.
 */
package cn.selravan.loopstack.rec.admin.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.selravan.loopstack.rec.admin.biz.service.BaseDataService;
import cn.selravan.loopstack.rec.admin.biz.service.DataSourceService;
import cn.selravan.loopstack.rec.admin.biz.service.DomainService;
import cn.selravan.loopstack.rec.admin.biz.service.LogOperateService;
import cn.selravan.loopstack.rec.admin.biz.service.MetadataService;
import cn.selravan.loopstack.rec.admin.biz.service.SceneService;
import cn.selravan.loopstack.rec.admin.biz.service.StrategyService;
import cn.selravan.loopstack.rec.admin.biz.service.WebApiService;
import cn.selravan.loopstack.rec.admin.dal.mongodb.common.PageList;
import cn.selravan.loopstack.rec.common.enums.DataSourceTypeEnum;
import cn.selravan.loopstack.rec.common.enums.DataTypeEnum;
import cn.selravan.loopstack.rec.common.enums.LogOperatorTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ModuleTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ResultTypeEnum;
import cn.selravan.loopstack.rec.common.enums.ScriptTypeEnum;
import cn.selravan.loopstack.rec.common.model.TextValue;
import cn.selravan.loopstack.rec.common.model.config.BaseDataVO;
import cn.selravan.loopstack.rec.common.model.config.DataSourceVO;
import cn.selravan.loopstack.rec.common.model.config.DomainVO;
import cn.selravan.loopstack.rec.common.model.config.MetadataVO;
import cn.selravan.loopstack.rec.common.model.config.SceneVO;
import cn.selravan.loopstack.rec.common.model.config.StrategyVO;
import cn.selravan.loopstack.rec.common.model.log.LogOperateVO;
import cn.selravan.loopstack.rec.engine.sdk.spi.DomainSPI;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * Save, read back, page with a filter and selector text, one test per service.
 */
class ConfigServiceTest extends AbstractBizTest {

    @Resource
    private DomainService     domainService;
    @Resource
    private SceneService      sceneService;
    @Resource
    private MetadataService   metadataService;
    @Resource
    private BaseDataService   baseDataService;
    @Resource
    private DataSourceService dataSourceService;
    @Resource
    private StrategyService   strategyService;
    @Resource
    private LogOperateService logOperateService;
    @Resource
    private WebApiService     webApiService;
    /**
     * Resolved as a bean, so the test reaches the engine-side interface the same way the engine
     * does.
     */
    @Resource
    private DomainSPI         domainSPI;

    @Test
    void domainSaveUpdateSelectorAndLoad() {
        // TestData.domain sets the name to the code plus " name", which is why the name assertions
        // use "cfg_dom name".
        DomainVO domain = TestData.domain("cfg_dom");
        domainService.save(domain);
        DomainVO saved = domainService.queryByDomainCode("cfg_dom");
        assertEquals("cfg_dom name", saved.getDomainName());
        // The name lookup must return a VO equal to the code lookup; the id lookup is compared by
        // uuid only.
        assertEquals(saved, domainService.queryByDomainName("cfg_dom name"));
        assertEquals(saved.getUuid(), domainService.queryById(saved.getId()).getUuid());
        // A live record's selector text starts with the valid prefix, followed by the domain name.
        assertTrue(selector(domainService.loadSelector(), "cfg_dom").startsWith("[有效] "));
        // through the built-in SPI bean, which the SDK's loader wired to the WebApiService
        assertTrue(domainSPI.loadAllDomainCodes().contains("cfg_dom"));

        // the create left exactly one log record for this uuid
        PageList<LogOperateVO> logs = logOperateService.queryPage(saved.getUuid(), ModuleTypeEnum.REC_DOMAIN.getCode(), 1, 10);
        // One record means the first save logged only the create; the second save of the same uuid
        // adds the update record counted further down.
        assertEquals(1, logs.getData().size());
        assertEquals(LogOperatorTypeEnum.CREATE, logs.getData().get(0).getOperatorType());

        // update: now deleted, invisible to the engine loaders, selector says so
        saved.setIsDelete(1);
        // The VO now carries the id and uuid from the read, so this save updates the stored domain
        // instead of creating a second one.
        domainService.save(saved);
        assertEquals("[无效] cfg_dom name", selector(domainService.loadSelector(), "cfg_dom"));
        // Once deleted, the domain is dropped both from the lookup by explicit code and from the
        // full code list.
        assertTrue(webApiService.loadDomainByDomains(Collections.singleton("cfg_dom")).isEmpty());
        assertFalse(webApiService.loadAllDomainCodes().contains("cfg_dom"));
        // With a null module type the page still finds both records for the uuid: the create and
        // the update.
        assertEquals(2, logOperateService.queryPage(saved.getUuid(), null, 1, 10).getData().size());

        DomainVO filter = new DomainVO();
        filter.setDomainCode("cfg_dom");
        // The deleted domain still matches here, so the admin page query keeps deleted records
        // that the engine loaders leave out.
        assertEquals(1, domainService.queryPage(filter, 1, 10).getData().size());
    }

    @Test
    void sceneSaveSelectorAndPage() {
        sceneService.save(TestData.scene("cfg_scene", "s1"));
        SceneVO saved = sceneService.queryByDomainCode("cfg_scene");
        // The scene is stored with its pair list, and the first pair keeps the scene code it was
        // built with.
        assertEquals("s1", saved.getScenePairs().get(0).getSceneCode());
        // Scene selector entries are keyed by scene code and show the prefix plus the scene name.
        assertEquals("[有效] s1 name", selector(sceneService.loadSelector("cfg_scene"), "s1"));
        SceneVO filter = new SceneVO();
        filter.setDomainCode("cfg_scene");
        assertEquals(1, sceneService.queryPage(filter, 1, 10).getData().size());
        // The engine loader returns exactly one scene record for this domain.
        assertEquals(1, webApiService.loadSceneByDomains(Collections.singleton("cfg_scene")).size());
    }

    @Test
    void metadataSaveSelectorAndPage() {
        metadataService.save(TestData.metadata("cfg_meta", "gender", "M", "male"));
        MetadataVO saved = metadataService.queryByMetadataName("cfg_meta", "gender");
        assertEquals("male", saved.getMetadataPairs().get(0).getValue());
        // Metadata selector entries are keyed by uuid, not by name, and show the prefix plus the
        // metadata name.
        assertEquals("[有效] gender", selector(metadataService.loadSelector("cfg_meta"), saved.getUuid()));
        MetadataVO filter = new MetadataVO();
        filter.setDomainCode("cfg_meta");
        // "GEND" still finds "gender", so this name filter matches part of the name regardless of
        // case.
        filter.setMetadataName("GEND");
        assertEquals(1, metadataService.queryPage(filter, 1, 10).getData().size());
    }

    @Test
    void baseDataSaveSelectorAndPage() {
        // BASIC data is not mapped through metadata, so the metadata uuid is left null.
        BaseDataVO baseData = TestData.baseData("cfg_bd", "level", "return 1", DataTypeEnum.BASIC, null,
            ResultTypeEnum.NUMBER);
        baseDataService.save(baseData);
        BaseDataVO saved = baseDataService.queryByFieldNameAndDomainCode("cfg_bd", "level");
        // The Groovy script type set by TestData is stored and read back as the enum.
        assertEquals(ScriptTypeEnum.GROOVY, saved.getScriptType());
        assertEquals(saved, baseDataService.baseDataQueryByUuid(saved.getUuid()));
        // Keyed by uuid like metadata; the text is the prefix plus the field name.
        assertEquals("[有效] level", selector(baseDataService.loadSelector("cfg_bd"), saved.getUuid()));
        BaseDataVO filter = new BaseDataVO();
        filter.setDomainCode("cfg_bd");
        assertEquals(1, baseDataService.queryPage(filter, 1, 10).getData().size());
    }

    @Test
    void dataSourceSaveSelectorAndPage() {
        dataSourceService.save(TestData.scriptSource("cfg_ds", "return [a: 1]"));
        DataSourceVO saved = dataSourceService.queryByDataSourceName("cfg_ds", "cfg_ds source");
        assertEquals(DataSourceTypeEnum.SCRIPT, saved.getDataSourceType());
        assertEquals(saved, dataSourceService.queryByUuid(saved.getUuid()));
        List<TextValue> selector = dataSourceService.loadSelector("cfg_ds");
        // The data source selector puts the source type code in the extra field; the first entry
        // is this domain's only source.
        assertEquals("SCRIPT", selector.get(0).getExtra());
        DataSourceVO filter = new DataSourceVO();
        filter.setDomainCode("cfg_ds");
        assertEquals(1, dataSourceService.queryPage(filter, 1, 10).getData().size());
    }

    @Test
    void strategySaveAndPage() {
        // No data source; the single rule returns "hit" when binding "level" equals "1".
        strategyService.save(TestData.strategy("cfg_st", "s1", null, "level", "1", "hit"));
        StrategyVO saved = strategyService.queryBySceneCode("cfg_st", "s1");
        // Walks rule list, first condition, first cell to reach the stored return value.
        assertEquals("hit", saved.getRuleListInfo().getConditions().get(0).getGroup().get(0).getReturnVal());
        assertEquals(saved, strategyService.queryByStrategyName("cfg_st", "cfg_st strategy"));
        StrategyVO filter = new StrategyVO();
        filter.setDomainCode("cfg_st");
        // The filter narrows by both domain code and scene code.
        filter.setSceneCode("s1");
        assertEquals(1, strategyService.queryPage(filter, 1, 10).getData().size());
        assertEquals(1, webApiService.loadStrategyByDomains(Collections.singleton("cfg_st")).size());
    }

    private static String selector(List<TextValue> textValues, String value) {
        // findFirst().get() throws NoSuchElementException when no entry has the value, so a
        // missing entry fails the test rather than giving null.
        return textValues.stream().filter(t -> value.equals(t.getValue())).findFirst().get().getText();
    }
}
