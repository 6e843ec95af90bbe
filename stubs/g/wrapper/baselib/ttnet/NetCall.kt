// Replacement of the network library's Net* names: the same types as Call, Callback and Response.
package g.wrapper.baselib.ttnet

typealias NetCall<T> = Call<T>

typealias NetCallback<T> = Callback<T>

typealias NetResponse<T> = Response<T>
