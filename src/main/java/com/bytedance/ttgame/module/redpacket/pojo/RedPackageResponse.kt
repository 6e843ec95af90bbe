/*
 * A server reply: a code, 0 by default, and an optional message.
 */
package com.bytedance.ttgame.module.redpacket.pojo

data class RedPackageResponse(val code: Int = 0, val message: String? = null)
