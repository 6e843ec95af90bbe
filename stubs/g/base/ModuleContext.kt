// Stand-in for the SDK host's module context: the application context and the config that the SDK
// was started with.
package g.base

import android.content.Context
import org.json.JSONObject

class ModuleContext(val context: Context, val config: JSONObject)
