/*
 * Reads engine.properties from the classpath once, when the class loads. getImpl looks up a type's
 * simple name there and creates the named class through its no-argument constructor.
 */
package com.mimevel.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class EngineFactory {

    private static Properties properties = new Properties();

    static {
        InputStream is = EngineFactory.class.getClassLoader().getResourceAsStream("engine.properties");
        try {
            properties.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public static <T> T getImpl(Class<T> type) {
        String key = type.getSimpleName();
        String strClass = properties.getProperty(key);
        T instance = null;
        try {
            // A missing key, an unknown class or a failed construction prints the stack trace and
            // returns null.
            instance = (T) Class.forName(strClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }


}
