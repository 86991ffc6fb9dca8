package com.elralix.android.tracker.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ChatMessage
import app.tracker.UploadStats
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Chat with the dispatcher (bottom navigation destination R.id.chatFragment): the recent
 * messages, the one being sent, and a field to send a new one through the tracking service.
 */
class ChatFragment : Fragment() {

    private val uploadStats: UploadStats by inject()
    private val preferenceStorage: PreferenceStorage by inject()

    private var adapter: ChatAdapter? = null

    private val chatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadMessages()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.chatList)
        adapter = ChatAdapter(layoutInflater)
        list.adapter = adapter
        list.emptyView = view.findViewById(R.id.chatEmptyView)

        val input = view.findViewById<EditText>(R.id.chatInput)
        view.findViewById<Button>(R.id.chatSendButton).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            // Messages go out through the running service only.
            val service = TrackingService.instance
            if (service == null) {
                Toast.makeText(requireContext(), R.string.chatServiceStopped, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Kept as the pending message until the server confirms it.
            preferenceStorage.setLastMessage(text)
            service.sendChatMessage(text)
            input.text.clear()
            reloadMessages()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter("com.elralix.xgps.tracker.NEW_CHAT_MESSAGE")
        filter.addAction("com.elralix.xgps.tracker.PENDING_MESSAGE_STATE_CHANGED")
        ContextCompat.registerReceiver(requireContext(), chatReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        reloadMessages()
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(chatReceiver)
    }

    private fun reloadMessages() {
        viewLifecycleOwnerLiveData.value ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) { loadItems() }
            adapter?.setItems(items)
        }
    }

    private fun loadItems(): List<ChatItem> {
        val items = ArrayList<ChatItem>()
        uploadStats.getRecentMessages(MESSAGE_COUNT)?.use { c ->
            val timeColumn = c.getColumnIndexOrThrow("get_time")
            val textColumn = c.getColumnIndexOrThrow("message")
            val typeColumn = c.getColumnIndexOrThrow("type")
            while (c.moveToNext()) {
                val outgoing = c.getInt(typeColumn) == ChatMessage.Direction.OUTGOING.ordinal
                items.add(ChatItem(c.getString(textColumn) ?: "", c.getLong(timeColumn), outgoing))
            }
        }
        // The message still waiting for the server's confirmation comes last.
        val pending = preferenceStorage.lastMessage
        if (!pending.isNullOrEmpty()) {
            items.add(ChatItem(pending, null, true))
        }
        return items
    }

    companion object {
        private const val MESSAGE_COUNT = 100
    }
}
