// Replacement of the network library's call: enqueue sends it.
package g.wrapper.baselib.ttnet;

public interface Call<T> {
    void enqueue(Callback<T> callback);
}
