// Stand-in for the SDK host's location model.
package com.bytedance.ttgame.sdk.module.location.model

class Location(var countryCode: String? = null)
