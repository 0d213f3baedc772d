/*
 * Opens the application status screen, subject to a downtime constraint registered when the action
 * is created.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.content.Intent
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint
import com.cyvavik.umovandroid.view.ActivityApplicationStatus

class ActionShowAplicationStatus constructor(activity: Activity) :
    LinkedAction(activity, false) {

    init {
        // Registered in init so the constraint is in place before doAction can run.
        addConstraint(DowntimeConstraint(activity))
    }

    @Throws(java.lang.Exception::class)
    override fun doAction() {
        result.intent = Intent(activity, ActivityApplicationStatus::class.java)
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }

}
