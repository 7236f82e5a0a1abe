/*
 * Gathers integer constants for notification-related drawable names on the Android platform, so
 * other code can refer to each drawable by a fixed name instead of a raw number.
 */
package androidx.fragment;

public final class R$drawable {

    /**
     * The values are consecutive, one per name, so no two names share an int.
     */
    public final static int notification_action_background = 2131231055;

    public final static int notification_bg = 2131231056;

    public final static int notification_bg_low = 2131231057;

    public final static int notification_bg_low_normal = 2131231058;

    public final static int notification_bg_low_pressed = 2131231059;

    public final static int notification_bg_normal = 2131231060;

    public final static int notification_bg_normal_pressed = 2131231061;

    public final static int notification_icon_background = 2131231062;

    public final static int notification_template_icon_bg = 2131231063;

    public final static int notification_template_icon_low_bg = 2131231064;

    public final static int notification_tile_bg = 2131231065;

    public final static int notify_panel_notification_icon_bg = 2131231066;

    /**
     * The private constructor prevents instances; callers read the constants statically, as in
     * R$drawable.notification_bg.
     */
    private R$drawable() {
    }
}
