package kotlinx.coroutines;

/**
 * Static forwarders to BuildersKt.runBlocking; b takes the empty context when bit 1 of i is set.
 */
public final class g_2 {
    public static final <T> T a(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super T>, ? extends Object> block)
            throws InterruptedException {
        return BuildersKt.runBlocking(context, block);
    }

    public static Object b(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block, int i, Object obj) throws InterruptedException {
        return BuildersKt.runBlocking((i & 1) != 0 ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context, block);
    }
}
