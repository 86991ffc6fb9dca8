/*
 * Shows a check-in form as a scrolling list of fields, fed by the view model's form environment.
 * onCreate starts observing that environment, then applies the theme and layout and creates the
 * picker controller and adapter. Each environment update either closes the screen when it holds no
 * form template, or toggles a placeholder and passes the environment to the adapter. The picker
 * controller also gets the saved-state and activity-result callbacks, and on pause the adapter's
 * current values go back to the view model.
 */
package com.elralix.android.tracker.checkin.form

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.tracker.BaseActivity
import app.tracker.CheckinFormAdapter
import app.tracker.CheckinFormPickerController
import app.tracker.CheckinFormViewModel
import app.tracker.Logger
import app.tracker.ThemeHelper
import app.tracker.hideKeyboard
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elralix.android.tracker.databinding.ActivityTaskFormBinding
import com.elralix.xgps.tracker.R

class CheckinFormActivity : BaseActivity() {

    val binding by viewBinding(ActivityTaskFormBinding::bind)

    private lateinit var adapter: CheckinFormAdapter
    val viewModel by viewModels<CheckinFormViewModel>()

    var pickerDelegate: CheckinFormPickerController? = null
        private set

    /**
     * Null until an environment has arrived, and also while that environment carries no form.
     */
    val currentFormId: Int?
        get() = viewModel.formEnv.value?.form?.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Observing before the adapter is assigned works because LiveData delivers values only
        // once the activity is started, which is after onCreate returns.
        observeFormEnv()

        ThemeHelper.applyTheme(this)
        setContentView(R.layout.activity_task_form)
        pickerDelegate = CheckinFormPickerController(this)
        adapter = CheckinFormAdapter(this)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.fieldList.layoutManager = LinearLayoutManager(binding.fieldList.context)
        binding.fieldList.adapter = adapter.recyclerAdapter()
        binding.fieldList.setOnTouchListener { v, _ -> hideKeyboardOnTouch(this, v) }
    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls. Focus moves to the
     * list so that no field keeps it.
     */
    private fun hideKeyboardOnTouch(activity: CheckinFormActivity, v: View): Boolean {
        v.hideKeyboard()
        activity.binding.fieldList.requestFocus()
        return false
    }

    private fun observeFormEnv() {
        viewModel.formEnv.observe(this) {
            Logger.log("CheckinFormActivity Got data: %s", it)
            // Without form info there is nothing to show, so the screen closes and the adapter
            // never sees this environment.
            if (it.formInfo.isEmpty) {
                Logger.log("No form template selected!")
                finish()
                return@observe
            }
            // A missing form still reaches the adapter below; only the placeholder differs.
            if (it.form == null) {
                setPlaceholder(true)
            } else {
                clearPlaceholder()
            }

            adapter.setEnv(it)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pickerDelegate?.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        pickerDelegate?.restoreState(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so edits are kept whenever the screen leaves the foreground.
        viewModel.saveFormState(adapter.currentValues())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pickerDelegate?.onActivityResult(requestCode, resultCode, data)
    }
}
