// Stand-in for androidx.core:core FileProvider (not on Maven Central): getUriForFile returns a
// file:// Uri for the file instead of a content:// Uri; the authority is not checked.
package androidx.core.content

import android.content.Context
import android.net.Uri
import java.io.File

open class FileProvider {
    companion object {
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri = Uri.fromFile(file)
    }
}
