package in.loop.hdmakeover.resources;

public final class R {
    public static final class drawable {
        public static final int storm8_notification_icon=0x7f02009a;
    }
}
