/*
 * Wraps a host context, usually an Activity, so the host's own base context becomes this wrapper's
 * base, while system services and the theme still come from the host itself. The constructor
 * unwraps the host one level and attaches that base. detachBaseContext clears the base again by
 * writing null into ContextWrapper's private mBase field, which the static block looks up once by
 * reflection.
 */
package com.cydanix.watch.base.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class ActivityContextWrapper extends ContextWrapper {
    Context hostContext;
    static Field baseContextField;
    static {
        try {
            baseContextField = ContextWrapper.class.getDeclaredField("mBase");
            baseContextField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    public ActivityContextWrapper(Context hostContext) {
        // Passing null leaves mBase unset, which attachBaseContext needs: ContextWrapper throws if
        // a base is already attached.
        super(null);
        this.hostContext = hostContext;
        Context baseContext = hostContext;
        if (hostContext instanceof ContextWrapper) {
            baseContext = ((ContextWrapper)hostContext).getBaseContext();
        }
        this.attachBaseContext(baseContext);
    }

    /**
     * Throws ClassCastException when the host given to the constructor is not an Activity.
     */
    public Activity getActivity() {
        return (Activity)hostContext;
    }

    public void detachBaseContext() {
        try {
            baseContextField.set(this, null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Delegating to the host keeps services such as the layout inflater tied to the host
        // rather than to its bare base context.
        if (hostContext == null) return super.getSystemService(name);
        return hostContext.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (hostContext != null) return hostContext.getTheme();
        return super.getTheme();
    }
}
