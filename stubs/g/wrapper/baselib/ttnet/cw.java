// Replacement of the network library's call (short spelling): a(callback) sends it.
package g.wrapper.baselib.ttnet;

public interface cw<T> {
    void a(cz<T> callback);
}
