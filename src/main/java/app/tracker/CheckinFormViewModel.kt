package app.tracker

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.elralix.android.tracker.checkin.entity.CheckinFormEnv
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * State of the check-in form screen: the form environment from CheckinStorage, and the field
 * values written back to it.
 */
class CheckinFormViewModel : ViewModel(), KoinComponent {
    private val checkinStorage: CheckinStorage by inject()

    /**
     * asLiveData collects the storage flow only while the LiveData has active observers.
     */
    val formEnv: LiveData<CheckinFormEnv> = checkinStorage.formEnvFlow().asLiveData()

    fun saveFormState(state: LocalFieldValues?) {
        checkinStorage.saveLocalFieldValues(state)
    }

    /**
     * Same as saveFormState; a null state is passed on to the storage as it is.
     */
    fun setState(state: LocalFieldValues?) = saveFormState(state)
}
