package com.black.tools.res;

import java.lang.reflect.Field;

/**
 * Looks up resource ids by name in a package's generated R class.
 */
public class ResIdUtils {

    private final String packageName;

    public ResIdUtils(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The id of the string resource named name in packageName's R, or 0 when there is none.
     */
    public int getStringResIDByResName(String name) {
        try {
            Field field = Class.forName(packageName + ".R$string").getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
