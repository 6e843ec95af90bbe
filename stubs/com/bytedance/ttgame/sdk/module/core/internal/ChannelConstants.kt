// Stand-in for the SDK host's channel constants: the SDK server that the notices come from.
package com.bytedance.ttgame.sdk.module.core.internal

object ChannelConstants {
    const val GSDK_SERVER_URL = "https://gsdk-api.example"
}
