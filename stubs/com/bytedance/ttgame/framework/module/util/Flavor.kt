// Stand-in for the SDK host's build-flavour check: this build is the "i18n" flavour, not "cn".
package com.bytedance.ttgame.framework.module.util

fun isCnFlavor(): Boolean = false
