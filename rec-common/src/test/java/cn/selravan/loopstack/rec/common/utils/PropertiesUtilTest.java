/*
 * Checks PropertiesUtil.getPropertyMap against a properties file on the test class path and
 * against a file that does not exist.
 */
package cn.selravan.loopstack.rec.common.utils;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PropertiesUtilTest {

    @Test
    void returnsThePairsOfAPropertiesFileOnTheClassPath() {
        Map<String, String> map = PropertiesUtil.getPropertyMap(getClass().getClassLoader(), "util-test.properties");
        // Map equality means no extra keys may come back and both values must be strings.
        assertEquals(Map.of("rec.name", "engine", "rec.port", "9090"), map);
    }

    @Test
    void answersEachPathItIsAskedForAndNothingForAMissingFile() {
        ClassLoader loader = getClass().getClassLoader();
        // Querying the missing file before and after a found one checks that results do not leak
        // between paths; a missing file gives an empty map, not null.
        assertEquals(Map.of(), PropertiesUtil.getPropertyMap(loader, "missing.properties"));
        assertEquals("engine", PropertiesUtil.getPropertyMap(loader, "util-test.properties").get("rec.name"));
        assertEquals(Map.of(), PropertiesUtil.getPropertyMap(loader, "missing.properties"));
    }
}
