/*
 * Keeps one String result in a lazily created, process-wide single instance, so one piece of code
 * can store a value with setResult and another can read it later with getResult; both accessors go
 * through the static instance.
 */
package com.cyvavik.umovandroid.eca;

public class ActivityLocalTaskSynchronizer{
        private String result;
        private static ActivityLocalTaskSynchronizer instance;
        private ActivityLocalTaskSynchronizer(){ }

        public static ActivityLocalTaskSynchronizer getInstance() {
            if (instance == null)
                instance = new ActivityLocalTaskSynchronizer();
            return instance;
        }
        public String getResult(){
            return instance.result;
        }
        public void setResult(String result){
            instance.result = result;
        }

}
