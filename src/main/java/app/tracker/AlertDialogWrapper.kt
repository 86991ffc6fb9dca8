package app.tracker

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ScrollView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.R as MaterialR

/**
 * A message dialog built step by step: content or a custom view, positive and negative buttons
 * with their callbacks and colours. With autoDismiss off, a button press leaves the dialog open
 * and only runs its callback.
 */
class AlertDialogWrapper private constructor(private val builder: Builder) :
    AlertDialog(builder.context, themeOf(builder.theme)) {

    fun interface SingleButtonCallback {
        fun onClick(dialog: AlertDialogWrapper, which: DialogAction)
    }

    init {
        builder.content?.let { setMessage(it) }
        builder.customView?.let { setView(it) }
        setCancelable(builder.cancelable)
        builder.positiveText?.let { setButton(BUTTON_POSITIVE, it) { _, _ -> } }
        builder.negativeText?.let { setButton(BUTTON_NEGATIVE, it) { _, _ -> } }
        builder.dismissListener?.let { setOnDismissListener(it) }
        setOnShowListener {
            bindButton(BUTTON_POSITIVE, DialogAction.POSITIVE, builder.onPositive, builder.positiveColor)
            bindButton(BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.onNegative, builder.negativeColor)
        }
    }

    private fun bindButton(which: Int, action: DialogAction, callback: SingleButtonCallback?, color: Int?) {
        val button = getButton(which) ?: return
        color?.let { button.setTextColor(it) }
        button.setOnClickListener {
            callback?.onClick(this, action)
            if (builder.autoDismiss) dismiss()
        }
    }

    class Builder(val context: Context) {
        internal var theme = DialogTheme.LIGHT
        internal var content: CharSequence? = null
        internal var customView: View? = null
        internal var positiveText: CharSequence? = null
        internal var negativeText: CharSequence? = null
        internal var positiveColor: Int? = null
        internal var negativeColor: Int? = null
        internal var autoDismiss = true
        internal var cancelable = true
        internal var onPositive: SingleButtonCallback? = null
        internal var onNegative: SingleButtonCallback? = null
        internal var dismissListener: DialogInterface.OnDismissListener? = null

        fun theme(theme: DialogTheme) = apply { this.theme = theme }

        fun content(@StringRes contentRes: Int) = apply { content = context.getText(contentRes) }

        fun content(content: CharSequence) = apply { this.content = content }

        /**
         * The view is shown as the dialog's body; with wrapInScrollView it sits in a ScrollView, as
         * the dialog's custom panel does not scroll by itself.
         */
        fun customView(view: View, wrapInScrollView: Boolean) = apply {
            customView = if (wrapInScrollView) ScrollView(context).apply { addView(view) } else view
        }

        fun positiveText(@StringRes textRes: Int) = apply { positiveText = context.getText(textRes) }

        fun negativeText(@StringRes textRes: Int) = apply { negativeText = context.getText(textRes) }

        fun positiveColor(@ColorInt color: Int) = apply { positiveColor = color }

        fun negativeColor(@ColorInt color: Int) = apply { negativeColor = color }

        fun autoDismiss(dismiss: Boolean) = apply { autoDismiss = dismiss }

        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun onPositive(callback: SingleButtonCallback) = apply { onPositive = callback }

        fun onNegative(callback: SingleButtonCallback) = apply { onNegative = callback }

        fun dismissListener(listener: DialogInterface.OnDismissListener) = apply { dismissListener = listener }

        fun build(): AlertDialogWrapper = AlertDialogWrapper(this)

        fun show(): AlertDialogWrapper = build().also { it.show() }
    }

    private companion object {
        fun themeOf(theme: DialogTheme): Int = when (theme) {
            DialogTheme.LIGHT -> MaterialR.style.ThemeOverlay_MaterialComponents_Dialog_Alert
            DialogTheme.DARK -> androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
        }
    }
}
