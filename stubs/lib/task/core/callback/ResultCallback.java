// Stand-in for the task library's two-value result callback.
package lib.task.core.callback;

public interface ResultCallback<A, B> {

    void onResult(A a, B b);
}
