package app.mivavex

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** For MainActivity's ViewModelLazy: the extras given, or else the activity's default ones. */
class CreationExtrasProducer(val extras: CreationExtras?, val kind: Int, val activity: ComponentActivity) : () -> CreationExtras {
    /**
     * Given extras win. With null, the activity's defaults are read on each call.
     */
    override fun invoke(): CreationExtras = extras ?: activity.defaultViewModelCreationExtras
}
