package com.cyvavik.umovandroid.service;

/**
 * Monitor that serializes the execution radius checks of TaskGPSExecutionService: its class object
 * is the lock, so the class has no instances.
 */
public final class ExecutionRadiusLock {

    private ExecutionRadiusLock() {
        // Throwing here also blocks reflective construction, so the class object stays the only
        // thing in use.
        throw new AssertionError("ExecutionRadiusLock is only used as a lock");
    }
}
