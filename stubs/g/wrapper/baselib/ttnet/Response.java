// Replacement of the network library's reply: the status code, the reason phrase
// and the body read from the JSON (null when the status is not 2xx). raw() gives its status line.
package g.wrapper.baselib.ttnet;

public class Response<T> {
    private final int code;
    private final String message;
    private final T body;

    public Response(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public Response<T> raw() {
        return this;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }
}
