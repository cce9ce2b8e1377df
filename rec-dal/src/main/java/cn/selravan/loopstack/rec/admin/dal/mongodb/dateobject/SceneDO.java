package cn.selravan.loopstack.rec.admin.dal.mongodb.dateobject;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 场景, stored in "rec-scene": the scene names and codes of one domain.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SceneDO extends BaseDO {
    private String domainCode;
    private List<ScenePair> scenePairs;

    @Data
    public static class ScenePair {
        private String sceneName;
        private String sceneCode;
    }
}
