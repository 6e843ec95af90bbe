// Replacement of the network library's request annotations: GET and POST with a path, Headers
// ("Name: value"), Path a path value, Query a query value, Body the JSON body.
package g.wrapper.baselib.ttnet

annotation class GET(val value: String)

annotation class POST(val value: String)

annotation class Headers(vararg val value: String)

annotation class Path(val value: String)

annotation class Query(val value: String)

annotation class Body
