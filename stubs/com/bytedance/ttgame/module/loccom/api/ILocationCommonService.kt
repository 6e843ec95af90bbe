// Stand-in for the SDK host's location service: the IP lookup is not rebuilt; it answers with the
// device locale's country (or fails when there is none), and the answer becomes the cached location.
package com.bytedance.ttgame.module.loccom.api

import android.content.Context
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback
import com.bytedance.ttgame.sdk.module.location.model.Location
import java.util.Locale

interface ILocationCommonService {
    fun getLocationInfo(context: Context): Location?

    fun getLocationByIp(context: Context, callback: LocationCallback<Location>)
}

class LocationCommonService : ILocationCommonService {
    private var cached: Location? = null

    override fun getLocationInfo(context: Context) = cached

    override fun getLocationByIp(context: Context, callback: LocationCallback<Location>) {
        val country = Locale.getDefault().country
        if (country.isEmpty()) {
            callback.onFailed(-1, "no country for this device")
        } else {
            callback.onSuccess(Location(country).also { cached = it })
        }
    }
}
