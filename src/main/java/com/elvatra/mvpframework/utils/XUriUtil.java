/*
 * Server addresses. Each is taken from a setting when one is given: the Java system property
 * (mvpframework.baseUrl / mvpframework.hostUrl), else the environment variable
 * (MVPFRAMEWORK_BASE_URL / MVPFRAMEWORK_HOST_URL), else the build's BuildConfig value. Retrofit
 * needs a base URL ending in "/", so one is added when missing.
 */
package com.elvatra.mvpframework.utils;

import com.elvatra.mvpframework.BuildConfig;

public class XUriUtil {

    /**
     * Base URL of the Java server, also used to resolve relative page and file paths.
     */
    public static String getBaseUrl() {
        return resolve("mvpframework.baseUrl", "MVPFRAMEWORK_BASE_URL", BuildConfig.BASE_URL);
    }

    /**
     * Base URL of the PHP API server.
     */
    public static String getHostUrl() {
        return resolve("mvpframework.hostUrl", "MVPFRAMEWORK_HOST_URL", BuildConfig.HOST_URL);
    }

    private static String resolve(String property, String env, String fallback) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            value = System.getenv(env);
        }
        if (value == null || value.trim().isEmpty()) {
            value = fallback;
        }
        value = value.trim();
        return value.endsWith("/") ? value : value + "/";
    }
}
