/*
 * Shows the status list kept in PreferenceStorage and lets the user pick a status when tracking is
 * running and the listing is employee controlled. A pick is stored, then sent as an
 * employee_status_change event through the tracking service. Receivers registered in onResume and
 * removed in onPause do two jobs: they reload the list when the service state or supervisor status
 * changes, and they toggle a blocked-feature overlay from the control bytes. reloadStatuses and
 * refreshCurrentStatus dereference the adapter, which exists only from onViewCreated until
 * onDestroyView.
 */
package com.elralix.android.tracker.status

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.StatusControl
import app.tracker.ClickGuard
import common.toControlList
import app.tracker.EventType
import android.text.TextUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.linearlistview.LinearListView
import com.elralix.android.commons.entity.status.Status
import com.elralix.android.tracker.TrackingService
import app.tracker.FragmentStatusBinding
import com.elralix.android.tracker.entity.StatusChangeExtData
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

class StatusFragment : Fragment(), LinearListView.OnItemClickListener {

    private val binding: FragmentStatusBinding by viewBinding(FragmentStatusBinding::bind)
    /**
     * Set from the stored listing on each successful reload and combined with the running state in
     * isEmployeeControlled.
     */
    private var employeeControlled = false

    /**
     * Id of the highlighted status. The adapter activates the matching row, and selecting it again
     * is ignored.
     */
    private var currentStatusId: Int? = null
    private var adapter: StatusAdapter? = null
    private var controlsReceiver: BroadcastReceiver? = null

    /**
     * Backs the adapter. It is cleared and refilled by reloadStatuses, so list positions index
     * into it directly.
     */
    private val statuses = ArrayList<Status>()

    private val preferenceStorage by inject<PreferenceStorage>()

    /**
     * The hint is always shown here. The list is enabled only in employee-controlled mode;
     * otherwise the hint says whether tracking is stopped or the supervisor sets the status.
     */
    private fun updateHint() {
        binding.statusHint.visibility = View.VISIBLE
        if (isEmployeeControlled()) {
            binding.statusHint.setText(R.string.statusHintEmployeeControlled)
            enableStatusList()
        } else {
            if (!TrackingService.state.isRunning) {
                binding.statusHint.setText(R.string.statusTrackingStopped)
            } else {
                binding.statusHint.setText(R.string.statusHintSupervisorControlled)
            }
            disableStatusList()
        }
    }

    private fun disableStatusList() {
        binding.statusList.isEnabled = false
    }

    private fun enableStatusList() {
        binding.statusList.isEnabled = true
    }

    /**
     * Stored colors have no leading '#'. For example, "FF0000" becomes "#FF0000", which is opaque
     * red, and an empty string gives 0, which is transparent.
     */
    private fun parseColor(color: String): Int {
        return if (TextUtils.isEmpty(color)) {
            0
        } else {
            Color.parseColor("#$color")
        }
    }

    /**
     * Selection is disabled whenever the service is stopped, even for an employee-controlled
     * listing.
     */
    private fun isEmployeeControlled(): Boolean = TrackingService.state.isRunning && employeeControlled

    private fun onStatusSelected(position: Int) {

        // A position past the end means the list changed under the view, so it reloads instead of
        // indexing out of range.
        if (statuses.size <= position) {
            reloadStatuses()
            return
        }

        val item = statuses[position]

        // Tapping the current status sends nothing, so no duplicate event goes out.
        if (currentStatusId == item.id) return

        // The check and the mark share one tag, so rapid taps within the 1000 ms guard do not send
        // several change events.
        if (ClickGuard.isThrottled(1000, "STATUS_UPDATED_TAG")) return
        ClickGuard.mark("STATUS_UPDATED_TAG")

        // With no service instance the tap is dropped, and currentStatusId keeps its old value
        // because it is assigned only after this check.
        val service = TrackingService.instance ?: return
        currentStatusId = item.id
        // The new id is persisted with the change time before the event is sent.
        preferenceStorage.changeStatus(currentStatusId, System.currentTimeMillis())

        service.locator.sendEvent(
            EventType.employee_status_change,
            StatusChangeExtData(currentStatusId!!)
        )
        Toast.makeText(context, R.string.statusChangeProcessed, Toast.LENGTH_SHORT).show()
        // Redraws the rows so the activated highlight moves to the new status.
        adapter!!.notifyDataSetChanged()
    }

    private fun reloadStatuses() {
        if (activity == null) return
        statuses.clear()

        val statusBundle = preferenceStorage.statusBundle
        val statusList = statusBundle?.statuses
        val listing = statusBundle?.listing

        // With a missing or empty bundle the list is left empty, the hint is hidden and
        // employeeControlled keeps its previous value.
        if (statusList == null || listing == null || statusList.isEmpty()) {
            adapter!!.notifyDataSetChanged()
            binding.statusHint.visibility = View.INVISIBLE
            return
        }

        employeeControlled = listing.employeeControlled

        binding.statusList.visibility = View.VISIBLE

        statuses.addAll(statusList)

        updateHint()
        // Runs after the list is filled so the stored current id can match one of the new rows.
        refreshCurrentStatus()
    }

    private fun updateControlsOverlay(controlBytes: ByteArray?) {
        // The overlay shows only when controls exist and none of them is the status control.
        val visible = controlBytes != null && !controlBytes.toControlList().contains(StatusControl())
        // With no view there is nothing to update, so the broadcast is ignored.
        view?.let {
            it.findViewById<View>(R.id.feature_blocked_overlay).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
    }


    private fun refreshCurrentStatus() {
        if (activity == null) return

        currentStatusId = preferenceStorage.currentStatusId
        adapter!!.notifyDataSetChanged()
    }

    /**
     * One receiver serves both the app-wide SERVICE_STATE_CHANGED broadcast and the local
     * SUPERVISOR_STATUS_CHANGED one, so both registrations must be undone in onPause.
     */
    private val statusUpdateReceiver = StatusUpdateReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per fragment and reused across resume and pause cycles.
        controlsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updateControlsOverlay(intent.getByteArrayExtra("controls"))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = requireActivity().layoutInflater.inflate(R.layout.fragment_status, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped with the view, and a new one is built in the next onViewCreated.
        adapter = null
        binding.statusList.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume, where the local manager and the activity each hold
        // statusUpdateReceiver.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(statusUpdateReceiver)
        requireActivity().unregisterReceiver(statusUpdateReceiver)
        requireActivity().unregisterReceiver(controlsReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Subscribe to service events.
        val filter = IntentFilter("com.elralix.xgps.tracker.SERVICE_STATE_CHANGED")
        // Registered before the reload, so a state change that lands after the stored bundle is
        // read still triggers another reload. Not exported, so only broadcasts from this app reach
        // it.
        ContextCompat.registerReceiver(requireActivity(), statusUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        reloadStatuses()

        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                statusUpdateReceiver,
                IntentFilter("com.elralix.xgps.tracker.SUPERVISOR_STATUS_CHANGED")
            )

        ContextCompat.registerReceiver(
            requireActivity(), controlsReceiver, IntentFilter("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Applies the stored controls at once, because the receiver only reports later changes.
        updateControlsOverlay(preferenceStorage.controls)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = StatusAdapter()
        binding.statusList.adapter = adapter
        binding.statusList.onItemClickListener = this
        // The list shows this view when the adapter has no rows.
        binding.statusList.emptyView = view.findViewById(R.id.statusListEmptyView)
    }

    private inner class StatusUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadStatuses()
        }
    }

    override fun onItemClick(parent: LinearListView, view: View, position: Int, id: Long) {
        onStatusSelected(position)
    }

    /**
     * Adapter displaying current statuses.
     */
    inner class StatusAdapter : BaseAdapter() {

        /**
         * Captured when the adapter is built in onViewCreated, while the activity is attached.
         */
        private val inflater: LayoutInflater = requireActivity().layoutInflater

        /**
         * Tells the list that rows may be disabled, so it asks isEnabled for each row.
         */
        override fun areAllItemsEnabled(): Boolean = false

        /**
         * All rows share one enabled state, read from isEmployeeControlled when the list asks.
         */
        override fun isEnabled(position: Int): Boolean = isEmployeeControlled()

        override fun getCount(): Int {
            return statuses.size
        }

        override fun getItem(position: Int): Status {
            return statuses[position]
        }

        /**
         * The position is used as the id, so ids shift whenever the list is reloaded.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, reused: View?, container: ViewGroup): View {
            val view = reused ?: inflater.inflate(
                R.layout.status_menu_item, container, false
            )
            val status: Status = getItem(position)
            // A row is activated only when a current id exists and equals this status id; a null
            // current id activates no row.
            view.isActivated = currentStatusId?.let { status.id == it } == true
            val name = view.findViewById<TextView>(R.id.statusName)
            name.text = status.label
            // Mutated so each row tints its own swatch, not the state all rows share.
            val color = view.findViewById<ImageView>(R.id.statusColor).drawable.mutate()
            // Drawables of other types keep their own color.
            when (color) {
                is ShapeDrawable -> {
                    color.paint.color = parseColor(status.color)
                }
                is GradientDrawable -> {
                    color.setColor(parseColor(status.color))
                }
            }
            return view
        }
    }
}
