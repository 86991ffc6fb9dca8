// Stand-in for the Google map renderer: com.google.android.gms.maps.internal.CreatorImpl of the maps module in the
// Play services APK, which cannot be had on a host JVM. Google's play-services-maps (the real library) loads it
// through the Play services package's context. Each delegate it hands out is a plain proxy of its interface: the map
// view is an empty FrameLayout, the map is ready at once, the camera and every value set (setX, then getX/isX) are
// kept as state, anything else answers its type's default; nothing is drawn.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.os.Binder;
import android.os.IInterface;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class CreatorImpl extends Binder {
    private final Map<String, Object> state = new HashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private Context context;

    public CreatorImpl() {
        attachInterface((IInterface) proxy(zzf.class), "com.google.android.gms.maps.internal.ICreator");
    }

    private Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, m, args) -> answer(self, m, args));
    }

    private Object answer(Object self, Method m, Object[] args) throws Exception {
        String name = m.getName();
        Class<?> type = m.getReturnType();
        Object arg = args != null && args.length > 0 ? args[0] : null;
        if (name.equals("equals")) return self == arg;
        if (name.equals("hashCode")) return System.identityHashCode(self);
        if (name.equals("toString")) return "stand-in " + m.getDeclaringClass().getSimpleName();
        if (type == IMapViewDelegate.class) context = (Context) ObjectWrapper.unwrap((IObjectWrapper) arg);
        if (name.equals("getView")) return ObjectWrapper.wrap(new FrameLayout(context));
        if (arg instanceof zzat) ((zzat) arg).zzb((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class));
        if (name.equals("newCameraPosition")) return ObjectWrapper.wrap(arg);
        if (name.equals("newLatLng")) return ObjectWrapper.wrap(new CameraPosition((LatLng) arg, camera.zoom, 0f, 0f));
        if (name.equals("newLatLngZoom")) return ObjectWrapper.wrap(new CameraPosition((LatLng) arg, (Float) args[1], 0f, 0f));
        if ((name.equals("moveCamera") || name.startsWith("animateCamera"))
                && ObjectWrapper.unwrap((IObjectWrapper) arg) instanceof CameraPosition) {
            camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) arg);
        }
        if (type == CameraPosition.class) return camera;
        if (name.startsWith("set") && args != null && args.length == 1) state.put(name.substring(3), arg);
        String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
        if (property != null && state.containsKey(property)) return state.get(property);
        if (type.isInterface()) return proxy(type);
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
