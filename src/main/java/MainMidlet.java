import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet extends MIDlet {

	public static Display display = null;
	private GameCanvas m_cav = null;

	public MainMidlet(){
		DowntimeManager.loadConfig();
	}
	//Start app
	protected final void startApp() {
		display = Display.getDisplay(this);
		try {
			// The canvas is built only on the first start and reused on later starts, so game
			// state survives a pause and resume.
			if (m_cav == null) m_cav = new GameCanvas(this);
			m_cav.startThread();
			// Setting the canvas again while it is current would queue a hideNotify after its
			// showNotify and leave it paused.
			if (display.getCurrent() != m_cav) display.setCurrent(m_cav);
			m_cav.resumeGame();
		}
		catch (Exception e) {
			// The leading 2 marks where the error came from.
			GameCanvas.errorMessage = 2 + e.toString();
			ResourceUtil.log(GameCanvas.errorMessage);
		}
	}

	//Pause app
	protected final void pauseApp() {
		m_cav.stopThread();
		m_cav.pauseGame();
	}

	//Destroy app
	protected final void destroyApp(boolean a) {
		exitMIDlet();
	}

	public final void exitMIDlet() {
		PromoScreen.show(this);
	}
}
