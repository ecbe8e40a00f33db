/* Stand-in for the server's GlobalConfig: a named value with type, validation and update callbacks. */
package org.fenlario.core.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalConfig {
    private final String category;
    private final String name;
    private volatile String value;
    private Class type = String.class;
    private GlobalConfigValidation validation;
    private final List<GlobalConfigUpdateExtensionPoint> updateExtensions = new CopyOnWriteArrayList<>();

    public GlobalConfig(String category, String name) {
        this.category = category;
        this.name = name;
    }

    private GlobalConfig(GlobalConfig other, String value) {
        this(other.category, other.name);
        this.value = value;
        this.type = other.type;
        this.validation = other.validation;
    }

    /** Called by Boot from the field's @GlobalConfigDef / @GlobalConfigValidation. */
    public void install(GlobalConfigDef def, GlobalConfigValidation v, String initialValue) {
        type = def.type();
        validation = v;
        validate(initialValue);
        value = initialValue;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return String.format("%s.%s", category, name);
    }

    public String value() {
        return value;
    }

    public <T> T value(Class<T> clz) {
        return convert(value, clz);
    }

    public void installUpdateExtension(GlobalConfigUpdateExtensionPoint ext) {
        updateExtensions.add(ext);
    }

    public void updateValue(Object v) {
        String nv = v == null ? null : v.toString();
        validate(nv);
        GlobalConfig old;
        synchronized (this) {
            old = new GlobalConfig(this, value);
            value = nv;
        }
        GlobalConfig now = new GlobalConfig(this, nv);
        for (GlobalConfigUpdateExtensionPoint ext : updateExtensions) {
            ext.updateGlobalConfig(old, now);
        }
    }

    public void validate(String v) {
        if (v == null) {
            if (validation != null && validation.notNull()) {
                throw new GlobalConfigException(String.format("global config[%s] cannot be null", getIdentity()));
            }
            return;
        }
        try {
            if (type != null && type != String.class) {
                convert(v, type);
            }
        } catch (RuntimeException e) {
            throw new GlobalConfigException(String.format("global config[%s] value[%s] is not a %s", getIdentity(), v, type.getSimpleName()));
        }
        if (validation == null) {
            return;
        }
        if (validation.validValues().length > 0 && !java.util.Arrays.asList(validation.validValues()).contains(v)) {
            throw new GlobalConfigException(String.format("global config[%s] value[%s] is not one of %s", getIdentity(), v,
                    java.util.Arrays.toString(validation.validValues())));
        }
        if (validation.min() != Long.MIN_VALUE || validation.max() != Long.MAX_VALUE) {
            long n;
            try {
                n = Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new GlobalConfigException(String.format("global config[%s] value[%s] is not a number", getIdentity(), v));
            }
            if (n < validation.min() || n > validation.max()) {
                throw new GlobalConfigException(String.format("global config[%s] value[%s] is out of range [%s, %s]",
                        getIdentity(), v, validation.min(), validation.max()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(String v, Class<T> clz) {
        if (v == null) {
            return null;
        }
        String s = v.trim();
        Object r;
        if (clz == String.class || clz == Object.class) {
            r = v;
        } else if (clz == Boolean.class || clz == boolean.class) {
            if (!"true".equalsIgnoreCase(s) && !"false".equalsIgnoreCase(s)) {
                throw new IllegalArgumentException(String.format("%s is not a boolean", v));
            }
            r = Boolean.valueOf(s);
        } else if (clz == Long.class || clz == long.class) {
            r = Long.valueOf(s);
        } else if (clz == Integer.class || clz == int.class) {
            r = Integer.valueOf(s);
        } else if (clz == Double.class || clz == double.class) {
            r = Double.valueOf(s);
        } else if (clz == Float.class || clz == float.class) {
            r = Float.valueOf(s);
        } else if (clz.isEnum()) {
            r = Enum.valueOf((Class) clz, s);
        } else {
            throw new IllegalArgumentException(String.format("unsupported global config type %s", clz.getName()));
        }
        return (T) r;
    }

    @Override
    public String toString() {
        return String.format("%s=%s", getIdentity(), value);
    }
}
