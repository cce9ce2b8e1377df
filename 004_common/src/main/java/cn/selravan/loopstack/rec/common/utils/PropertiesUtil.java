package cn.selravan.loopstack.rec.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 配置工具
 */
public class PropertiesUtil {
    private static Properties confProperties;

    /**
     * 初始化
     *
     * @param classLoader 类加载器
     * @param sourcePath  目标文件路径
     */
    private static void init(ClassLoader classLoader, String sourcePath) {
        // The file loads only once. Later calls reuse the first file's contents even with another
        // path or class loader, and a failed read leaves an empty set cached.
        if (confProperties == null) {
            confProperties = new Properties();
            try (InputStream in = classLoader.getResourceAsStream(sourcePath)) {
                confProperties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Map<String, String> getPropertyMap(ClassLoader classLoader, String sourcePath) {
        init(classLoader, sourcePath);
        Map<String, String> propertyMap = new HashMap<>();
        for (Map.Entry<Object, Object> next : confProperties.entrySet()) {
            // These casts assume String keys and values, which Properties.load produces.
            propertyMap.put((String) next.getKey(), (String) next.getValue());
        }
        return propertyMap;
    }
}
