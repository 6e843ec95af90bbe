package sdk.main

import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

class IpUtils {
    companion object {
        /**
         * Matches the whole string: four octets from 0 to 255 without leading zeros, so "01"
         * fails.
         */
        private val IPV4 = Regex("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}")

        /**
         * Android's DhcpInfo keeps the first octet in the lowest byte; null gives "".
         */
        fun intToIp(ip: Int?): String {
            if (ip == null) {
                return ""
            }
            return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip ushr 24}"
        }

        fun isIpv4(ip: String?): Boolean = ip != null && IPV4.matches(ip)

        /**
         * Text with a colon is read as an IPv6 literal only, never looked up as a host name.
         */
        fun isIpv6(ip: String?): Boolean {
            // The colon check comes first so a host name never reaches getByName, which would look
            // it up.
            if (ip == null || !ip.contains(':')) {
                return false
            }
            return try {
                // An IPv4-mapped literal comes back as Inet4Address, so it does not count as IPv6.
                InetAddress.getByName(ip) is Inet6Address
            } catch (e: UnknownHostException) {
                false
            }
        }
    }
}
