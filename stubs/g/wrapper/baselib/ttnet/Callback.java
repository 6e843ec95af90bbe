// Replacement of the network library's callback: the reply, or the failure.
package g.wrapper.baselib.ttnet;

public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
