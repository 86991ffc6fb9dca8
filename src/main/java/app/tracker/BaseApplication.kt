package app.tracker

import android.app.Application

/**
 * The application base class; TrackerApplication extends it.
 */
open class BaseApplication : Application()
