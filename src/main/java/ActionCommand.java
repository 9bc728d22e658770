/*
 * An LCDUI Command that also carries a group, a label, a hint and an action, each read back
 * through a getter. The text, type and priority passed in go to the Command superclass.
 */
import javax.microedition.lcdui.Command;

final class ActionCommand extends Command {
    private final String group;
    private final String hint;
    private final String label;
    private final Runnable action;

    private ActionCommand(String group, int commandType, int priority, String label, String hint, String text, Runnable action) {
        super(text, commandType, priority);
        this.group = group;
        this.label = label;
        this.hint = hint;
        this.action = null;
    }

    public ActionCommand(String group, int commandType, int priority, String label, String hint, String text) {
        this(group, commandType, priority, label, hint, text, null);
    }

    /**
     * This short form leaves group and hint null, and takes label before text, the reverse of the
     * six-argument form's order.
     */
    public ActionCommand(String label, String text, int commandType, int priority) {
        this(null, commandType, priority, label, null, text, null);
    }

    public final String getGroup() {
        return this.group;
    }

    public final String getHint() {
        return this.hint;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Runnable getAction() {
        return this.action;
    }
}
