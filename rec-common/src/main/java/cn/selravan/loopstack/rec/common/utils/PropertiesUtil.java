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
    /** the class loader and path that confProperties was read from */
    private static String     confSource;

    /**
     * 初始化
     *
     * @param classLoader 类加载器
     * @param sourcePath  目标文件路径
     */
    private static void init(ClassLoader classLoader, String sourcePath) {
        // The file loads once per class loader and path; a missing file or a failed read leaves
        // an empty set cached.
        String source = classLoader + ":" + sourcePath;
        if (confProperties == null || !source.equals(confSource)) {
            confProperties = new Properties();
            confSource = source;
            try (InputStream in = classLoader.getResourceAsStream(sourcePath)) {
                if (in != null) {
                    confProperties.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized Map<String, String> getPropertyMap(ClassLoader classLoader, String sourcePath) {
        init(classLoader, sourcePath);
        Map<String, String> propertyMap = new HashMap<>();
        for (Map.Entry<Object, Object> next : confProperties.entrySet()) {
            // These casts assume String keys and values, which Properties.load produces.
            propertyMap.put((String) next.getKey(), (String) next.getValue());
        }
        return propertyMap;
    }
}
