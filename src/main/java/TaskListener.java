/**
 * Callbacks for a task's start, its failure with the exception, and its finish.
 */
interface TaskListener {
    void onStart();

    void onError(Exception e);

    void onFinish();
}
