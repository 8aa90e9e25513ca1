package prefuse.demos.applets;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Stands in for the applet host, which no longer runs on current JDKs: creates the applet class
 * named by args[0], calls init() then start(), and shows it in a window.
 */
public class AppletFrame {

	public static void main(String[] args) throws Exception {
		JApplet applet = (JApplet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.init();
		applet.start();

		JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(applet);
		frame.setSize(applet.getWidth() > 0 ? applet.getWidth() : 600, applet.getHeight() > 0 ? applet.getHeight() : 600);
		frame.setVisible(true);
	}
}
