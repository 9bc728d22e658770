/**
 * Repaints whichever canvas is current, menu or game, every 60 ms, forever. Exceptions are printed
 * and the loop continues; other screens are skipped.
 */
final class RenderThread extends Thread {
	private ForAMillionDollars_M3 midlet;

	RenderThread(ForAMillionDollars_M3 midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		while (true) {
			try {
				if (this.midlet.display.getCurrent() == this.midlet.menuCanvas) {
					this.midlet.menuCanvas.repaint();
				} else if (this.midlet.display.getCurrent() == this.midlet.gameCanvas) {
					this.midlet.gameCanvas.repaint();
				}

				sleep(60);
			} catch (Exception e) {
				System.out.println("Exception caught " + e);
			}
		}
	}
}
