package com.mintegral.msdk.mtgjscommon.windvane;

import com.mintegral.msdk.base.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A bridge plugin: each public method {@code m(Object call, String params)} can be called by the
 * page as "Name.m". The call object is a {@link WindVaneCall}; answers go back through
 * {@link JsBridge#notifyJs(Object, String)}.
 */
public abstract class WindVanePlugin {
    /**
     * Runs the plugin method; false when there is none of that name or it threw.
     */
    public boolean invoke(String method, WindVaneCall call, String params) {
        try {
            Method m = getClass().getMethod(method, Object.class, String.class);
            m.invoke(this, call, params);
            return true;
        } catch (NoSuchMethodException e) {
            LogUtil.w("WindVane", "no method " + method + " in " + getClass().getSimpleName());
        } catch (InvocationTargetException e) {
            LogUtil.e("WindVane", method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            LogUtil.e("WindVane", method + " failed", e);
        }
        return false;
    }
}
