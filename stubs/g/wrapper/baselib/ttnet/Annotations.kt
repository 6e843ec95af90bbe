// Replacement of the network library's request annotations: ei GET and eu POST with a path, eo
// headers ("Name: value"), ey a path value, fa a query value, ec the JSON body.
package g.wrapper.baselib.ttnet

annotation class ei(val a: String)

annotation class eu(val a: String)

annotation class eo(val a: Array<String>)

annotation class ey(val a: String)

annotation class fa(val a: String)

annotation class ec
