package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class j_2 extends k {
    j_2(b_2 drawable) {
        super(drawable);
    }

    @Override
    public void a() {
        b_2 drawable = this.e;
        long delay = drawable.k.q(drawable.j);
        // A negative delay skips scheduling, and g is set to Long.MIN_VALUE and f cleared instead.
        if (delay >= 0) {
            this.e.g = SystemClock.uptimeMillis() + delay;
            if (this.e.isVisible() && this.e.f) {
                b_2 owner = this.e;
                if (!owner.p) {
                    // Reschedule this task for the next frame
                    owner.e.remove(this);
                    b_2 scheduler = this.e;
                    scheduler.t = scheduler.e.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // c() is sent at time g only when l is non-empty and b() is the last index, i() - 1.
            if (!this.e.l.isEmpty() && this.e.b() == this.e.k.i() - 1) {
                b_2 notifier = this.e;
                notifier.q.sendEmptyMessageAtTime(notifier.c(), this.e.g);
            }
        } else {
            b_2 stopped = this.e;
            stopped.g = Long.MIN_VALUE;
            stopped.f = false;
        }
        // The hasMessages check keeps -1 queued at most once, and time 0 lets it run immediately.
        if (this.e.isVisible() && !this.e.q.hasMessages(-1)) {
            this.e.q.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
