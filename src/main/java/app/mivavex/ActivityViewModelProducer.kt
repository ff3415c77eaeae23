/*
 * Supplies, when invoked, either a factory that builds MainAppViewModel from the activity's
 * application or the activity's ViewModelStore, chosen by kind.
 */
package app.mivavex

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** For MainActivity's ViewModelLazy: 2 gives the factory of MainAppViewModel, 3 the activity's store. */
class ActivityViewModelProducer(val activity: ComponentActivity, val kind: Int) : () -> Any {
    /**
     * Every kind except 2 gets the store, so 3 and any unknown value behave alike.
     */
    override fun invoke(): Any = when (kind) {
        2 -> object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MainAppViewModel(activity.application) as T
        }
        else -> activity.viewModelStore
    }
}
