package com.elralix.android.tracker.chat

import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.elralix.xgps.tracker.R

/**
 * One row of the chat: a message text, when it was sent or received (null while it is still being
 * sent), and whether it came from this device.
 */
internal data class ChatItem(val text: String, val time: Long?, val outgoing: Boolean)

/**
 * Shows chat messages oldest first; outgoing ones on the right, incoming ones on the left.
 */
internal class ChatAdapter(private val inflater: LayoutInflater) : BaseAdapter() {

    private var items: List<ChatItem> = emptyList()

    fun setItems(items: List<ChatItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ChatItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, reused: View?, container: ViewGroup): View {
        val view = reused ?: inflater.inflate(R.layout.chat_item, container, false).also {
            it.tag = ChatViewHolder(it)
        }
        val binding = (view.tag as ChatViewHolder).binding
        val item = getItem(position)
        binding.messageText.text = item.text
        binding.messageTime.text = item.time?.let {
            DateUtils.formatDateTime(view.context, it, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE)
        } ?: view.context.getString(R.string.chatSending)
        (binding.messageBubble.layoutParams as LinearLayout.LayoutParams).gravity =
            if (item.outgoing) Gravity.END else Gravity.START
        binding.messageBubble.setBackgroundResource(
            if (item.outgoing) R.drawable.chat_bubble_outgoing else R.drawable.chat_bubble_incoming
        )
        return view
    }
}
