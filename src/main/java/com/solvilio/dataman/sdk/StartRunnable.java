/*
 * Starts the camera on the UI thread unless it already started for this surface; surfaceReady is
 * set first, so a second run does nothing.
 */
package com.solvilio.dataman.sdk;

class StartRunnable implements Runnable {
    final StartTimerTask task;

    StartRunnable(StartTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.scanner.surfaceReady) {
            task.scanner.surfaceReady = true;
            task.scanner.startCamera(task.holder);
        }
    }
}
