// Stand-in for androidx.security:security-crypto MasterKey (not on Maven Central): holds no key,
// it only lets callers build one to pass to the EncryptedSharedPreferences stand-in.
package androidx.security.crypto

import android.content.Context

class MasterKey private constructor() {
    enum class KeyScheme { AES256_GCM }

    class Builder(context: Context) {
        fun setKeyScheme(keyScheme: KeyScheme): Builder = this

        fun build(): MasterKey = MasterKey()
    }
}
