/*
 * Test implementations of the five SPI interfaces, each a nested subclass of one abstract base
 * that reads from Fixtures. The registrar finds @SpringBean on the base for every subclass, so the
 * inherited fixtures field is set to the Fixtures bean when each implementation is created. Every
 * load ignores the requested codes and returns the whole fixture array.
 */
package cn.selravan.loopstack.rec.engine;

import cn.selravan.loopstack.rec.common.aggregation.model.BaseDataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DataSourceDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.DomainDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.MetadataDTO;
import cn.selravan.loopstack.rec.common.aggregation.model.StrategyDTO;
import cn.selravan.loopstack.rec.engine.sdk.extensions.SpringBean;
import cn.selravan.loopstack.rec.engine.sdk.spi.BaseDataSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.DataSourceSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.DomainSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.MetadataSPI;
import cn.selravan.loopstack.rec.engine.sdk.spi.StrategySPI;

import java.util.List;
import java.util.Set;

/**
 * 测试SPI实现(META-INF/services)，fixtures 由 @SpringBean 设置
 */
@SpringBean(Fixtures.class)
public abstract class TestSpis {
    /**
     * Must stay typed exactly as Fixtures, because the registrar only sets fields whose type
     * equals the annotation value; it stays null when a subclass is created with new.
     */
    protected Fixtures fixtures;

    public static class Domains extends TestSpis implements DomainSPI {
        public List<DomainDTO> load(Set<String> codes) { return fixtures.list("domains", DomainDTO.class); }
        /**
         * Delegates to the set form, so any code, even an unknown one, returns domain d1;
         * refresh(Set) therefore never clears a domain with these SPIs.
         */
        public List<DomainDTO> load(String code) { return load(Set.of(code)); }
        /**
         * Takes the first of the loaded domains; an empty list would throw.
         */
        public DomainDTO loadOne(String code) { return load(code).get(0); }
        /**
         * Reports the fixture domain as the only code.
         */
        public Set<String> loadAllDomainCodes() { return Set.of(Fixtures.DOMAIN); }
    }

    public static class BaseDatas extends TestSpis implements BaseDataSPI {
        /**
         * Like every load here, the codes are ignored and the full array is returned.
         */
        public List<BaseDataDTO> load(Set<String> codes) { return fixtures.list("baseDatas", BaseDataDTO.class); }
        public List<BaseDataDTO> load(String code) { return load(Set.of(code)); }
    }

    public static class Metadatas extends TestSpis implements MetadataSPI {
        public List<MetadataDTO> load(Set<String> codes) { return fixtures.list("metadatas", MetadataDTO.class); }
        public List<MetadataDTO> load(String code) { return load(Set.of(code)); }
    }

    public static class DataSources extends TestSpis implements DataSourceSPI {
        public List<DataSourceDTO> load(Set<String> codes) { return fixtures.list("dataSources", DataSourceDTO.class); }
        public List<DataSourceDTO> load(String code) { return load(Set.of(code)); }
    }

    public static class Strategies extends TestSpis implements StrategySPI {
        public List<StrategyDTO> load(Set<String> codes) { return fixtures.list("strategies", StrategyDTO.class); }
        public List<StrategyDTO> load(String code) { return load(Set.of(code)); }
    }
}
