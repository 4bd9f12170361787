// Stand-in for androidx.activity:activity's result API (ActivityResult, ActivityResultCallback,
// ActivityResultLauncher, ActivityResultRegistry, PickVisualMediaRequest): a launcher starts its
// contract's Intent through the Activity's own startActivityForResult, and the registry hands the
// answer that reaches ComponentActivity.onActivityResult back to the launcher's callback.
package androidx.activity.result

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class ActivityResult(val resultCode: Int, val data: Intent?)

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)

    abstract fun unregister()
}

class PickVisualMediaRequest(
    val mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo,
)

/** The launchers of one activity by request code. */
class ActivityResultRegistry(private val activity: Activity) {
    private val callbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()
    private var nextRequestCode = 0x1000

    fun <I, O> register(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I> {
        val requestCode = nextRequestCode++
        callbacks[requestCode] = { resultCode, data -> callback.onActivityResult(contract.parseResult(resultCode, data)) }
        return object : ActivityResultLauncher<I>() {
            override fun launch(input: I) = activity.startActivityForResult(contract.createIntent(activity, input), requestCode)

            override fun unregister() {
                callbacks.remove(requestCode)
            }
        }
    }

    /** True when a launcher took the result. */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbacks[requestCode]?.invoke(resultCode, data) != null
}
