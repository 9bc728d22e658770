import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Fetches the global top 10 on a background thread and lists them in this form. The view returns
 * to the menu canvas on Cancel or Back.
 */
final class ScoreCardForm extends Form implements Runnable, CommandListener {
    private ForAMillionDollars_M3 midlet;

    private Command cancelCommand;

    private Command backCommand;

    private Thread thread;

    private String[][] scores;

    private String response;

    private Alert errorAlert;

    private HttpConnection connection;

    ScoreCardForm(ForAMillionDollars_M3 midlet) {
        super("Global Scorecard");
        this.midlet = midlet;
        // Back replaces Cancel once loading ends.
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        this.backCommand = new Command("Back", Command.BACK, 2);
        this.append("Retrieving top 10 scores ... ");
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
        this.errorAlert = new Alert("Connection Error");
        this.errorAlert.setString("Couldn't retrieve data from the server.");
        this.errorAlert.setType(AlertType.ERROR);
        // The error alert times out after 1000 ms, then returns to this form.
        this.errorAlert.setTimeout(1000);
        // The network request runs off the UI thread, because a blocking HTTP read in the
        // constructor would freeze the display.
        this.thread = new Thread(this);
        this.thread.start();
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.cancelCommand || command == this.backCommand) {
            // Fields are cleared on leaving. The form is not meant to be shown again.
            this.cancelCommand = null;
            this.errorAlert = null;
            this.backCommand = null;
            this.midlet.menuCanvas.state = "menu";
            this.midlet.menuCanvas.selectedIndex = 0;
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
        }

    }

    public final void run() {
        InputStream stream = null;
        try {
            try {
                this.scores = null;
                // There are 11 rows for 10 entries. The parser moves to a new row after every
                // name-score pair, so a trailing separator after the 10th score needs a spare row.
                this.scores = new String[11][2];
                this.response = "";
                this.connection = (HttpConnection) Connector.open("http://scores.example/Phone/topscores.asp?gameID=" + this.midlet.gameId);
                System.out.println("Connection established " + this.connection);
                stream = this.connection.openInputStream();
                System.out.println("line executed ");
                this.connection.getType();
                int length = (int) this.connection.getLength();
                // An error status is a failure: its page is not a score list.
                if (this.connection.getResponseCode() != HttpConnection.HTTP_OK) throw new IOException();
                // With a known content length the body is read in full, however many pieces it
                // arrives in. Otherwise it is read byte by byte until end of stream. Each byte is
                // taken as one char, so only single-byte text comes through unchanged.
                if (length > 0) {
                    byte[] data = new byte[length];
                    new DataInputStream(stream).readFully(data);

                    for (int i = 0; i < data.length; ++i) {
                        this.response = this.response + (char) data[i];
                    }
                } else {
                    for (int read = stream.read(); read != -1; read = stream.read()) {
                        this.response = this.response + (char) read;
                    }
                }

                this.parseScores();
                // Cancel has already left this form and cleared its commands.
                if (this.backCommand == null) return;
                this.removeCommand(this.cancelCommand);
                this.addCommand(this.backCommand);
            } catch (Exception e) {
                // On any failure the form is emptied and left with only the Back command and a
                // hint, unless Cancel has already left it.
                if (this.backCommand == null) return;
                this.midlet.menuCanvas.state = "menu";
                this.midlet.display.setCurrent(this.errorAlert, this);

                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }

                this.removeCommand(this.cancelCommand);
                this.addCommand(this.backCommand);
                this.append("Press \"Back\" to go back to the Main Menu.");
            }
        } finally {
            // The stream and connection are closed on every path. Close errors are ignored.
            FormRequest.close(stream);
            if (this.connection != null) {
                try {
                    this.connection.close();
                } catch (Exception e) {
                }
            }

        }

    }

    // The response lists name and score pairs, every field ending in "~~".
    private void parseScores() {
        try {
            this.delete(0);
            int row = 0;
            int column = 0;
            this.scores[row][column] = "";

            for (int i = 0; i < this.response.length(); ++i) {
                // A pair of tildes ends a field. The index skips the second tilde, and
                // fields alternate name then score.
                if (this.response.charAt(i) == '~' && this.response.charAt(i + 1) == '~') {
                    if (column == 1) {
                        ++row;
                        column = 0;
                    } else {
                        ++column;
                    }

                    this.scores[row][column] = "";
                    ++i;
                } else {
                    this.scores[row][column] = this.scores[row][column] + this.response.charAt(i);
                }
            }

            try {
                while (this.size() > 0) {
                    this.delete(this.size() - 1);
                }
            } catch (Exception e) {
            }

            this.append("Top 10 scores\n");

            for (row = 0; row < 10; ++row) {
                // Rows with an empty name or the text "null" are not listed. The rank stays the
                // row position, so gaps in numbering are possible.
                if (this.scores[row][0].length() != 0 && !this.scores[row][0].equals("null")) {
                    this.append((row + 1) + ". " + this.scores[row][0] + " - " + this.scores[row][1] + "\n");
                }
            }
        } catch (Exception e) {
            System.out.println("cud not format");
        }

    }
}
