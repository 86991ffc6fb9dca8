package com.elralix.android.tracker.task

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import app.tracker.BaseActivity
import com.elralix.xgps.tracker.R

/** Base activity for task and route details */
abstract class TaskBaseActivity : BaseActivity() {
    companion object

    // Activity has its own getTaskId(): the JVM names of this one differ.
    @get:JvmName("getTaskExtraId") @set:JvmName("setTaskExtraId")
    protected var taskId: Int = -1

    protected fun showNotFoundAndFinish() {
        Toast.makeText(this, R.string.taskNotFoundMessage, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // -1 marks a missing task id; subclasses read it as taskId and can call
        // showNotFoundAndFinish.
        taskId = intent.getIntExtra("taskId", -1)
    }

    override fun onDestroy() {
        // Resources are released before the base class teardown runs.
        releaseResources()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar up button behaves like back instead of navigating to a parent activity.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

}
