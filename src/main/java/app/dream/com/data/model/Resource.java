/*
 * Pairs a value with its load status, so one LiveData can tell an observer about loading, success
 * and failure.
 */
package app.dream.com.data.model;

/**
 * A result on its way to the screen: loading, or done with data, or failed with data that says why.
 */
public class Resource<T> {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    /**
     * Null while LOADING.
     */
    public final T data;

    public Resource(Status status, T data) {
        this.status = status;
        this.data = data;
    }
}
