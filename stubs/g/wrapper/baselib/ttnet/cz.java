// Replacement of the network library's callback (short spelling): the reply, or the failure.
package g.wrapper.baselib.ttnet;

public interface cz<T> {
    void a(cw<T> call, dt<T> response);

    void a(cw<T> call, Throwable t);
}
