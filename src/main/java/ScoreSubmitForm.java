/*
 * Uploads the current score to the score server. The constructor starts a worker thread, so each
 * new form sends one request. The worker clears the form, shows the subscriber id, game id and
 * score, and sends them as GET query parameters. Whatever the outcome, it sets the menu canvas
 * state to "menu" and shows it again.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;

final class ScoreSubmitForm extends Form implements Runnable {
	private ForAMillionDollars_M3 midlet;

	private Thread worker;
	
	private HttpConnection hc;

	ScoreSubmitForm(ForAMillionDollars_M3 midlet) {
		super("Global Scorecard");
		this.midlet = midlet;
		// The thread starts before the caller can display the form, so run may already be changing
		// items while the form is shown.
		worker = new Thread(this);
		worker.start();
	}

	public final void run() {
		try {
			System.out.println(this.size());
			// Items are deleted from the last index down until the form is empty.
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}
			this.append("\nsubmitting your score...");
			this.append("\nSubscriber ID = " + midlet.subscriberId
					+ "\nGame Id = " + midlet.gameId
					+ "\nScore = " + midlet.gameCanvas.score);

			hc = (HttpConnection) Connector
					.open("http://scores.example/Phone/submitscore.asp?subid="+midlet.subscriberId+"&gameID="+midlet.gameId+"&score="+midlet.gameCanvas.score);
			System.out.println("Connection accepted " + hc);

			// sends the request; only its status is read, and an error status is no upload
			if (hc.getResponseCode() != HttpConnection.HTTP_OK) throw new IOException();

			// Clears the progress text so only the result message remains.
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}

			this
					.append("\nScore Uploaded.");

			midlet.menuCanvas.state="menu";
			midlet.display.setCurrent(midlet.menuCanvas);

		}

		catch (Exception e) {
			System.out.println("Exception caught " + e);
			
			while (this.size() >= 1) {
				this.delete(this.size() - 1);
			}

			this.append("\nError.");

			// The error path returns to the menu like success, so a failed upload is shown only
			// briefly.
			midlet.menuCanvas.state="menu";
			midlet.display.setCurrent(midlet.menuCanvas);
		} finally {
			// The finally block closes the connection on both paths; hc stays null if
			// Connector.open failed, and close errors are ignored.
			if (hc != null) {
				try {
					hc.close();
				} catch (Exception e) {
					// Do nothing
				}
			}
		}
	}

}
