/*
 * Keeps two static registries: one maps route URLs to classes and one maps route URLs to static
 * methods. Registration sorts each entry by its value's type. Callers can resolve a URL to a
 * class, build an instance of it, call a registered method, or start an Activity through Builder
 * and ActivityRouter. That last path checks that the class is an Activity, copies the URL and its
 * query parameters into the Intent as extras, and starts the Activity from the host that the
 * Builder was given. Every lookup returns nothing until the module route tables have been
 * registered.
 */
package com.youzan.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public class Navigator {
    /**
     * Holds Class values only; lookupClass and every resolve method search this registry alone.
     */
    private static final MappingNavigator<Class> mappingNavigator = new MappingNavigator<>();
    /**
     * Holds static-method entries; only invoke searches it.
     */
    private static final MethodNavigator methodNavigator = new MethodNavigator();

    private Navigator() {
    }

    /**
     * Returns null, not an Intent, when the route is unmapped or maps to a class that is not an
     * Activity, because lookupActivityClass filters by Activity.
     */
    @Deprecated
    public static Intent createIntent(@NonNull Context context, @NonNull String mapping) {
        Class cls = lookupActivityClass(mapping);

        if (cls == null)
            return null;

        Intent intent = new Intent(context, cls);
        intent.putExtra("router_url", mapping);

        return intent;
    }

    /**
     * Copies each query parameter as a String extra. For "//shop/info?id=7&x=a" the Bundle holds
     * id="7" and x="a"; a repeated name keeps only its first value, as Uri.getQueryParameter
     * returns. The result is null, not an empty Bundle, when the URI has no query, so callers must
     * check for null.
     */
    public static Bundle extractQueryBundle(@NonNull Uri uri) {
        Bundle bundle = null;

        for (String name: uri.getQueryParameterNames()) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(name, uri.getQueryParameter(name));
        }

        return bundle;
    }

    /**
     * Picks the registry by value type: a Class goes to the class registry, and a static
     * MethodHolder goes to the method registry. Any other value, including a non-static
     * MethodHolder, yields null. Returning methodNavigator as a MappingNavigator compiles only
     * because MethodNavigator is a MappingNavigator subtype.
     */
    private static MappingNavigator navigatorFor(Object object) {
        if (object instanceof Class) {
            return mappingNavigator;
        }

        if (object instanceof MethodHolder && ((MethodHolder) object).isStatic()) {
            return methodNavigator;
        }

        return null;
    }

    /**
     * Returns null both when nothing is mapped and when the mapped class is not defaultClass or a
     * subtype, so a route to a non-Activity class is treated as unmapped.
     */
    public static Class resolveClassFor(@NonNull Uri uri, @NonNull Class defaultClass) {
        Class result = lookupClass(uri);
        if (result != null && defaultClass.isAssignableFrom(result)) {
            return result;
        }
        return null;
    }

    /**
     * A null or empty URL returns null without parsing; no type filter is applied.
     */
    public static Class resolveClassFromUrl(@NonNull String url) {
        Class result = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            result = lookupClass(uri);
        }
        return result;
    }

    public static Class resolveClassFromUrlFor(@NonNull String url, @NonNull Class defaultClass) {
        Uri uri = Uri.parse(url);
        return resolveClassFor(uri, defaultClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> T invoke(String uri, Object... args) {
        MethodHolder methodHolder = methodNavigator.findMethodForArgs(
                Uri.parse(uri),
                args
        );
        if (methodHolder == null) {
            throw new MappingNotFoundException();
        }

        return (T) methodHolder.invoke(args);
    }

    /**
     * Rejects values that neither registry accepts, throwing IllegalStateException with both the
     * key and the value in the message.
     */
    static void registerMapping(String mapping, Object o) {
        MappingNavigator mappingNavigator = navigatorFor(o);
        if (mappingNavigator == null) {
            throw new IllegalStateException(String.format("unknown map: %s->%s", mapping, o));
        }
        mappingNavigator.register(mapping, o);
    }

    public static Class lookupClass(@NonNull Uri uri) {
        return mappingNavigator.find(uri);
    }

    public static Class lookupActivityClass(@NonNull String uri) {
        return resolveClassFromUrlFor(uri, Activity.class);
    }

    /**
     * Collects flags and extras into one Intent, and build passes that same Intent object to the
     * ActivityRouter.
     */
    public static class Builder {
        private final Object context;
        private final Intent intent = new Intent();

        public Builder(@NonNull Activity context) {
            this.context = context;
        }

        public Builder(@NonNull Fragment context) {
            this.context = context;
        }

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public ActivityRouter build() {
            return new ActivityRouter(context, intent);
        }

        public Builder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public Builder putExtras(Bundle extras) {
            if (extras != null) {
                intent.putExtras(extras);
            }
            return this;
        }

        public Builder putIntExtra(String name, int value) {
            intent.putExtra(name, value);
            return this;
        }

        public Builder putLongExtra(String name, long value) {
            intent.putExtra(name, value);
            return this;
        }

        public Builder putStringExtra(String name, String value) {
            intent.putExtra(name, value);
            return this;
        }

        public Builder putBooleanExtra(String name, boolean value) {
            intent.putExtra(name, value);
            return this;
        }
    }

    /**
     * Starts the Activity that a route URL maps to, using the Intent that the Builder prepared.
     */
    public static class ActivityRouter {
        private final Object host;
        private final Intent intent;

        private ActivityRouter(Object host, Intent intent) {
            this.intent = intent;
            this.host = host;
        }

        /**
         * Activities and both Fragment kinds give the Activity that hosts them; any other host is
         * cast to Context.
         */
        private Context resolveContext() {
            if (host instanceof Fragment) {
                return ((Fragment) host).getActivity();
            } else if (host instanceof android.app.Fragment) {
                return ((android.app.Fragment) host).getActivity();
            } else if (host instanceof Activity) {
                return (Activity)host;
            }
            return (Context) host;
        }

        /**
         * A request code of -1 makes startActivityForResult act like a plain start, so no result
         * is delivered.
         */
        public void navigate(@NonNull Uri uri) {
            navigateForResult(uri, -1);
        }

        /**
         * Resolves and checks the class first, so an unmapped route throws
         * MappingNotFoundException before the Intent is changed.
         */
        public void navigateForResult(@NonNull Uri uri, int requestCode) {
            Class cls = resolveClassFor(uri, Activity.class);
            if (cls == null) {
                throw new MappingNotFoundException();
            }

            intent.setClass(resolveContext(), cls);
            // The query extras are added after "router_url", so a query parameter with that name
            // would replace it. For "//shop/info?id=7" the extras end up as
            // router_url="//shop/info?id=7" and id="7".
            intent.putExtra("router_url", uri.toString());
            Bundle queryBundle = extractQueryBundle(uri);
            if (queryBundle != null) {
                intent.putExtras(queryBundle);
            }

            if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(intent, requestCode);
            } else if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, requestCode);
            } else if (host instanceof android.app.Fragment) {
                ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
            } else {
                // A plain Context has no task to start into, so NEW_TASK is required; on this
                // branch requestCode is ignored.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Context) host).startActivity(intent);
            }
        }

        public void navigate(@NonNull String uri) {
            Uri variableUri = Uri.parse(uri);
            navigate(variableUri);
        }

        public void navigateForResult(@NonNull String uri, int requestCode) {
            Uri variableUri = Uri.parse(uri);
            navigateForResult(variableUri, requestCode);
        }
    }

    /**
     * Tries each declared constructor with initParams and returns the first instance that
     * succeeds. Any failure, such as wrong arity, wrong types or no access, is swallowed and the
     * next constructor is tried. The result is null if the route is unmapped or no constructor
     * accepts the arguments. No type filter is applied, so T must match the mapped class.
     */
    public static <T> T instantiate(@NonNull String uri, Object... initParams){
        Class cls = resolveClassFromUrl(uri);
        if (cls == null) {
            return null;
        }

        for (Constructor constructor : cls.getDeclaredConstructors()) {
            try{
                return (T) constructor.newInstance(initParams);
            } catch (Exception ex) {
                // may be signature not matched
            }
        }

        return null;
    }
}
