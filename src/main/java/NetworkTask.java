/**
 * Runs execute() on its own thread and tells the listener onStart, then onFinish or onError.
 */
abstract class NetworkTask implements Runnable {
    protected final FormRequest owner;
    private TaskListener listener;

    NetworkTask(FormRequest owner) {
        this.owner = owner;
    }

    protected abstract void execute();

    final void start(TaskListener listener) {
        this.listener = listener;
        // Each start runs on a new thread.
        new Thread(this).start();
    }

    public final void run() {
        // Called on the worker thread, before execute.
        listener.onStart();
        try {
            execute();
        } catch (Exception e) {
            // After an error, onFinish is not called.
            listener.onError(e);
            return;
        }
        listener.onFinish();
    }
}
