// Replacement of the network library's reply (short spelling): e() is success, f() the body.
package g.wrapper.baselib.ttnet;

public interface dt<T> {
    boolean e();

    T f();
}
