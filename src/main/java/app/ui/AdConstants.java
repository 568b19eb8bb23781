/*
 * Groups string constants; the nested Permissions class holds one permission name.
 */
package app.ui;

public final class AdConstants {

    public static final class Permissions {
        public static final String PANGOLIN_PERMISSION = "com.welvavo.wnxjddz.openadsdk.permission.TT_PANGOLIN";
    }
}
