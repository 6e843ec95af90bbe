// Stand-in for the game's servers, for the example: a loopback HTTP server that answers the CD-key,
// gift, notice and red-packet requests from what each request carries, and serves a file of the
// asked size (query "size") for the download-speed test.
package game.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class GameServer {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val gson = Gson()
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    init {
        answer("/game/cdkey/api/use/") { query, _ ->
            mapOf("code" to 0, "message" to "cdkey ${query["cdkey"]} given to role ${query["role_id"]} on server ${query["server_id"]}")
        }
        answer("/act/") { _, body ->
            mapOf("code" to 0, "data" to mapOf("process" to "${body["process_id"]} of ${body["activity_id"]} done for role ${body["role_id"]}"))
        }
        answer("/gsdk/notice/fetch") { _, body ->
            val notice = mapOf("title" to "${body["scene"]} notice", "region" to body["game_region"], "language" to body["game_language"])
            mapOf("code" to 0, "data" to listOf(notice))
        }
        answer("/gsdk/invite/relation") { _, body ->
            mapOf("code" to 0, "message" to "${body["access_token"]} joined the inviter of ${body["invitation_number"]}")
        }
        server.createContext("/file") { exchange ->
            val size = query(exchange)["size"]?.toInt() ?: 1024
            exchange.sendResponseHeaders(200, size.toLong())
            exchange.responseBody.use { it.write(ByteArray(size)) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(path: String, reply: (Map<String, String>, Map<*, *>) -> Any) {
        server.createContext(path) { exchange ->
            val text = exchange.requestBody.reader().readText()
            val body = if (text.isEmpty()) emptyMap<String, Any>() else gson.fromJson(text, Map::class.java)
            val bytes = gson.toJson(reply(query(exchange), body)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
