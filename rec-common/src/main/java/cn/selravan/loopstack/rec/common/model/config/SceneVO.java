/*
 * Keeps the scene names and codes of one domain in one record as a list of pairs, not one record
 * per scene.
 */
package cn.selravan.loopstack.rec.common.model.config;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 场景
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SceneVO extends BaseVO {
    private String domainCode;
    private List<ScenePair> scenePairs;

    @Data
    public static class ScenePair {
        private String sceneName;
        private String sceneCode;
    }
}
