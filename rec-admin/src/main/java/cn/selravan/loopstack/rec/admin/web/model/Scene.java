/*
 * Web form of one domain's scene set: a list of display name and code pairs, for example Home with
 * code home.
 */
package cn.selravan.loopstack.rec.admin.web.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 场景
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Scene extends BaseModel {
    private String domainCode;
    private List<ScenePair> scenePairs;

    @Data
    public static class ScenePair {
        private String sceneName;
        private String sceneCode;
    }
}
