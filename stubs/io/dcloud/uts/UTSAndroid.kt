// Stand-in for the host app's runtime, which no registry serves: only what the module calls.
package io.dcloud.uts

import android.content.Context

open class UTSObject

annotation class JsonNotNull

object UTSAndroid {
	// Set by the host.
	var context: Context? = null
	fun getAppContext(): Context? = context
}
