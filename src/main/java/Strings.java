/**
 * Text shown when the licence cannot be checked.
 */
final class Strings {
    /**
     * Title of the error alert, the error form and the refusal.
     */
    static final String errorTitle = "Error";
    /**
     * Shown by showRefusal when an answer grants no licence.
     */
    static final String errorText = "The licence could not be verified. Please try again later.";
}
