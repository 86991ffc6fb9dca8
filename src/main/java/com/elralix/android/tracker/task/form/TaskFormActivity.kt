/*
 * Shows a task's form as a RecyclerView list driven by TaskFormPresenter and keeps it in step with
 * TaskFormViewModel. onCreate builds the result handler and presenter before it wires the list and
 * starts observing task state. Each state update either closes the screen when the task has no
 * form or no label, or hands the task to the presenter. Field values go back to the view model on
 * every pause. Activity results and the handler's saved state pass through to
 * ActivityResultHandlerImpl.
 */
package com.elralix.android.tracker.task.form

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tracker.ActivityResultHandlerImpl
import app.tracker.KeyboardHelper
import app.tracker.LastLocationProvider
import app.tracker.Logger
import app.tracker.TaskFormPresenter
import app.tracker.TaskFormViewModel
import app.tracker.TaskFormViewModelFactory
import app.tracker.ThemeHelper
import com.google.android.material.snackbar.Snackbar
import com.elralix.android.tracker.task.TaskBaseActivity
import com.elralix.xgps.tracker.R

class TaskFormActivity : TaskBaseActivity() {

    private lateinit var adapter: TaskFormPresenter
    private val viewModel by viewModels<TaskFormViewModel> {
        TaskFormViewModelFactory(taskId, application)
    }
    var resultHandler: ActivityResultHandlerImpl? = null
        private set
    val locationProvider by lazy { LastLocationProvider(this) }


    private fun setupFieldList() {
        findViewById<RecyclerView>(R.id.fieldList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TaskFormActivity.adapter.recyclerAdapter()
            // A touch on the list hides the keyboard and pulls focus off the field being edited.
            // Returning false lets the list still handle the touch for scrolling.
            setOnTouchListener { v, _ ->
                KeyboardHelper.hide(v)
                requestFocus()
                false
            }
        }
    }

    private fun observeTask() = viewModel.state.observe(this) { data ->
        Logger.log("TaskFormActivity Got data: %s", data)
        val task = data.task
        if (task?.form == null || TextUtils.isEmpty(task.label)) {
            showNotFoundAndFinish()
        } else {
            adapter.setTask(task)
            // The form stays visible, but an indefinite snackbar warns that this status does not
            // allow editing.
            if (!task.status.isFormSubmissionAllowed)
                Snackbar.make(findViewById(android.R.id.content), R.string.formSnackUnableEditing, Snackbar.LENGTH_INDEFINITE).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultHandler?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        setContentView(R.layout.activity_task_form)
        resultHandler = ActivityResultHandlerImpl(this)
        // This must come before setupFieldList and observeTask, because both use adapter.
        adapter = TaskFormPresenter(this)
        setupFieldList()
        observeTask()
    }

    override fun onPause() {
        super.onPause()
        viewModel.saveFieldValues(adapter.currentValues())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        resultHandler?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        resultHandler?.saveState(outState)
    }
}
