import javax.microedition.lcdui.TextField;

/**
 * An input field of a server page, sent as name=value when the page's form is submitted.
 */
final class FormField extends TextField {
    private final String name;

    FormField(String name, String label) {
        // Starts empty and takes at most 64 characters of any kind.
        super(label, "", 64, TextField.ANY);
        this.name = name;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return getString();
    }
}
