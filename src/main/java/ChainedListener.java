/**
 * Wraps another TaskListener with the form's progress display. Each event first shows or hides the
 * progress display, then goes to next when there is one. Without next, an error is reported by the
 * form itself.
 */
final class ChainedListener implements TaskListener {
    private final FormRequest form;

    private final TaskListener next;

    public ChainedListener(FormRequest form, TaskListener next) {
        this.form = form;
        this.next = next;
    }

    public final void onFinish() {
        this.form.hideProgress();
        if (this.next != null) {
            this.next.onFinish();
        }

    }

    public final void onError(Exception e) {
        this.form.hideProgress();
        if (this.next != null) {
            this.next.onError(e);
        } else {
            this.form.reportError(e);
        }

    }

    public final void onStart() {
        this.form.showProgress();
        if (this.next != null) {
            this.next.onStart();
        }

    }
}
