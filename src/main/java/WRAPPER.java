import javax.microedition.midlet.MIDlet;

public class WRAPPER extends ForAMillionDollars_M3
{
	/**
	 * Static, so it is shared with verifyLicense; while true, startApp leaves the game unstarted.
	 */
	private static boolean licenseActive = false;

	private boolean started = false;

	/*
	 * starts the license check for the given MIDlet, or destroys it if it is
	 * not a WRAPPER
	 */
	public static void verifyLicense(final MIDlet midlet)
	{
		if (midlet instanceof WRAPPER)
		{
			licenseActive = true;

			final String code = "25120080205345654";

			FormRequest request;

			(request = new FormRequest(midlet)).setCode(code);
			request.setApplication((WRAPPER) midlet);
			request.checkLicense();
		}
		else
			midlet.notifyDestroyed();
	}

	/*
	 * ends the license check and exits the application
	 */
	public final void exitApp()
	{
		licenseActive = false;
		this.notifyDestroyed();
	}

	/* method called by the application manager to start the application */
	public void startApp()
	{
		// The first call only starts the license check; later calls start the game once no check
		// is running.
		if (started)
		{
			if (!licenseActive)
			{
				try
				{
					// Exceptions from starting the game are swallowed.
					super.startApp();
				}
				catch (final Exception e)
				{
				}
			}
		}
		else
		{
			started = true;

			licenseActive = true;
			
			String code = "25120080205345654";
			
			{
				FormRequest request;
		
				(request = new FormRequest(this)).setCode(code);
				request.setApplication(this);
				request.startLicenseCheck();
			}
		}
	}

	/*
	 * ends the license check, sets up the screens and starts the game
	 */
	public final void restartApp()
	{
		// Cleared first so that startApp below reaches the game start, since started is already
		// true.
		licenseActive = false;

		try
		{
			super.initScreens();
		}
		catch (final Exception e)
		{
			// Only the message text survives; the original exception type is lost.
			throw new Error(e.toString());
		}

		try
		{
			this.startApp();
		}
		catch (final Exception v)
		{
			throw new Error(v.getMessage());
		}
	}
}
