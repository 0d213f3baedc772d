package kotlinx.coroutines;

/**
 * Static forwarders: both methods pass their arguments unchanged to h_2.
 */
public final class g_2 {
    public static final <T> T a(h.w.g_2 context, h.z.c.p<? super f0, ? super h.w.d_2<? super T>, ? extends Object> block)
            throws InterruptedException {
        return h_2.a(context, block);
    }

    public static Object b(h.w.g_2 context, h.z.c.p block, int i, Object obj) throws InterruptedException {
        return h_2.b(context, block, i, obj);
    }
}
