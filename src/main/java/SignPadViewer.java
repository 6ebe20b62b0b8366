import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.HashMap;

// Example host: plays the browser's and the page script's part for SignPad,
// since no browser plug-in or appletviewer runs applets on Java 17.
public class SignPadViewer {

	// Creates the pad with <param>s written NAME=value, joins it to a window and starts it.
	public static SignPad startPad(String[] params){
		// Each param splits at its first '=', so a value may itself hold '='; a repeated name
		// keeps its last value.
		final HashMap<String, String> param = new HashMap<String, String>();
		for(String p : params){
			int i = p.indexOf('=');
			param.put(p.substring(0, i), p.substring(i+1));
		}

		final SignPad pad = new SignPad();
		pad.setStub(new AppletStub(){
			public boolean isActive(){ return true; }
			public URL getDocumentBase(){ return null; }
			public URL getCodeBase(){ return null; }
			// A param that was never given comes back as null.
			public String getParameter(String name){ return param.get(name); }
			public AppletContext getAppletContext(){ return null; }
			public void appletResize(int width, int height){}
		});

		Frame frame = new Frame("SignPad");
		frame.add(pad);
		frame.addNotify(); //without a peer, createImage() in init() returns null.
		pad.init();
		pad.start();
		// pack() sizes the frame from the preferred size, so it is set to the size init() gave the
		// pad.
		pad.setPreferredSize(pad.getSize());
		frame.pack();
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){ close(pad); }
		});
		frame.setVisible(true);
		return pad;
	}

	/**
	 * Stop comes before destroy, as in a browser, and then the whole program ends.
	 */
	static void close(SignPad pad){
		pad.stop();
		pad.destroy();
		System.exit(0);
	}

	// Each line is a call of the page's script: a public method's name, then its one String argument.
	public static void main(String[] args) throws Exception {
		SignPad pad = startPad(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null){
			// Splitting into at most two parts keeps any spaces inside the argument.
			String[] call = line.trim().split(" ", 2);
			Method found = null;
			// Only methods SignPad declares itself are callable, not those it inherits from
			// Applet.
			for(Method m : SignPad.class.getDeclaredMethods()){
				if(m.getName().equals(call[0]) && Modifier.isPublic(m.getModifiers())
					&& (m.getParameterCount() == 0 || m.getParameterTypes()[0] == String.class)) found = m;
			}
			if(found == null){
				System.out.println("no such call: "+call[0]);
				continue;
			}
			// A call written without an argument gets the empty string.
			Object result = found.getParameterCount() == 0 ? found.invoke(pad) : found.invoke(pad, call.length > 1 ? call[1] : "");
			if(found.getReturnType() != void.class) System.out.println(result);
		}
		// End of input closes the pad and exits.
		close(pad);
	}
}
