// Stand-in for JPush's JPushInterface (a push service, not served): only the members this app calls.
// Alias and tags are kept in memory for the process; every request succeeds with response code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean pushStopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    /** Nothing to connect to: the stand-in is ready at once. */
    public static void init(Context context) {
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAlias(context, 0, alias);
        if (callback != null) {
            callback.gotResult(0, alias, getTags());
        }
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setTags(context, 0, tags);
        if (callback != null) {
            callback.gotResult(0, getAlias(), getTags());
        }
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** For tests: the alias the app registered last, or null. */
    public static synchronized String getAlias() {
        return alias;
    }

    /** For tests: the tags the app registered last (never null). */
    public static synchronized Set<String> getTags() {
        return tags;
    }
}
