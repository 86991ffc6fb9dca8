/*
 * Declares a cancellable call with its request, response and asynchronous enqueue.
 */
package app.tracker;

public interface Call extends Cloneable {
    void cancel();

    void enqueue(Callback callback);

    Request getRequest();

    Response getResponse();
}
