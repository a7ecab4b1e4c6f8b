/*
 * Shows a form with a message and two commands, then acts on the chosen command: OK asks the
 * platform to open the download address and ends the MIDlet, and BACK just ends it. show stores
 * the MIDlet, display and form in static fields and registers a single lazily created listener.
 * That listener's commandAction reads those fields, so show must run before any command arrives.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public final class PromoScreen implements CommandListener {
	public static String url = "http://203.0.113.1/freetry/java_sms/ztg.jsp";
	public static String title = "精品游戏推荐";
	public static String body = "点击“确定”下载更多免费火爆游戏，点击“退出”退出游戏，";
	public static String okLabel = "确定";
	public static String exitLabel = "退出";
	/**
	 * With value 7 the exit command is added before OK; any other value adds OK first. Only that
	 * order differs.
	 */
	public static byte layoutMode = 10; // layout mode: 7 or else (10 default)

	private static PromoScreen instance = null;
	static Command okCommand = new Command("", Command.OK, 0);
	static Command exitCommand = new Command("", Command.BACK, 1);
	static Display display;
	static MIDlet midlet;
	static Form form;

	/**
	 * getInstance
	 * 
	 * @return PromoScreen
	 */
	private static PromoScreen getInstance() {
		if (instance == null) {
			instance = new PromoScreen();
		}
		return instance;
	}

	/**
	 * show : kicks off the promotional form display.
	 * 
	 * @param m
	 *            (MIDlet)
	 */
	public final static void show(MIDlet m) {
		// Any exception is swallowed and the current screen stays as it was.
		try {
			String title = PromoScreen.title;
			String s = body;
			midlet = m;
			// The host may point the download link elsewhere, such as at this machine.
			if (System.getProperty("promo.url") != null) url = System.getProperty("promo.url");
			display = Display.getDisplay(m);
			form = null;
			form = new Form(title);
			form.append(s);

			// add commands
			okCommand = exitCommand = null;
			if (layoutMode == 7) {
				okCommand = new Command(okLabel, Command.OK, 0);
				exitCommand = new Command(exitLabel, Command.BACK, 1);
				form.addCommand(exitCommand);
				form.addCommand(okCommand);
			} else {
				okCommand = new Command(okLabel, Command.OK, 0);
				exitCommand = new Command(exitLabel, Command.BACK, 1);
				form.addCommand(okCommand);
				form.addCommand(exitCommand);
			}
			form.setCommandListener(getInstance());
			display.setCurrent(form);
		} catch (Exception e) {

		}
	}

	/**
	 * commandAction
	 * 
	 * @param cmd
	 *            (Command)
	 * @param displayable
	 *            (Displayable)
	 */
	public final void commandAction(Command cmd, Displayable displayable) {
		if (cmd == okCommand) {
			try {
				midlet.platformRequest(url);
				midlet.notifyDestroyed();
			} catch (Exception e) {

			}
			// Runs even when platformRequest throws, so OK always ends the MIDlet.
			midlet.notifyDestroyed();
		} else if (cmd == exitCommand) {
			midlet.notifyDestroyed();
		}
	}
}
