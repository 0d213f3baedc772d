package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class j_2 extends SafeRunnable {
    j_2(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void doWork() {
        GifDrawable drawable = this.mGifDrawable;
        long delay = drawable.mNativeInfoHandle.renderFrame(drawable.mBuffer);
        // A negative delay skips scheduling, and mNextFrameRenderTime is set to Long.MIN_VALUE and
        // mIsRunning cleared instead.
        if (delay >= 0) {
            this.mGifDrawable.mNextFrameRenderTime = SystemClock.uptimeMillis() + delay;
            if (this.mGifDrawable.isVisible() && this.mGifDrawable.mIsRunning) {
                GifDrawable owner = this.mGifDrawable;
                if (!owner.mIsRenderingTriggeredOnDraw) {
                    // Reschedule this task for the next frame
                    owner.mExecutor.remove(this);
                    GifDrawable scheduler = this.mGifDrawable;
                    scheduler.mRenderTaskSchedule = scheduler.mExecutor.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // getCurrentLoop() is sent at mNextFrameRenderTime only when mListeners is non-empty and the
            // current frame is the last one, getNumberOfFrames() - 1.
            if (!this.mGifDrawable.mListeners.isEmpty() && this.mGifDrawable.getCurrentFrameIndex() == this.mGifDrawable.mNativeInfoHandle.getNumberOfFrames() - 1) {
                GifDrawable notifier = this.mGifDrawable;
                notifier.mInvalidationHandler.sendEmptyMessageAtTime(notifier.getCurrentLoop(), this.mGifDrawable.mNextFrameRenderTime);
            }
        } else {
            GifDrawable stopped = this.mGifDrawable;
            stopped.mNextFrameRenderTime = Long.MIN_VALUE;
            stopped.mIsRunning = false;
        }
        // The hasMessages check keeps -1 queued at most once, and time 0 lets it run immediately.
        if (this.mGifDrawable.isVisible() && !this.mGifDrawable.mInvalidationHandler.hasMessages(-1)) {
            this.mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
