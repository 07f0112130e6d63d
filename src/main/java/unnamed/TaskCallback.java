package unnamed;

// Completes a push API task with its result or its failure.
public interface TaskCallback<T> {

    void setResult(T result);

    void setException(Exception exception);
}
