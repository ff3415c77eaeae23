package app.mivavex

import com.google.android.gms.tasks.OnSuccessListener

/** Hands a Firestore write's success (kind 0 failure record, 1 purchase, 2 acknowledgement) on. */
class TaskSuccessListener(val kind: Int, val function: (Any?) -> Unit) : OnSuccessListener<Any?> {
    /**
     * Passes the result on unchanged; kind is not read here.
     */
    override fun onSuccess(result: Any?) = function(result)
}
