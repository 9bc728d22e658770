/*
 * A TaskListener that adds its command to the form when the task finishes and shows the form's
 * error on failure. Start does nothing.
 */
import javax.microedition.lcdui.Command;

final class CommandTask implements TaskListener {
    private final FormRequest form;
    private final Command command;

    public CommandTask(FormRequest form, Command command) {
        this.form = form;
        this.command = command;
    }

    public final void onFinish() {
        this.form.addCommand(this.command);
    }

    public final void onStart() {
    }

    public final void onError(Exception e) {
        this.form.showError(e);
    }
}
