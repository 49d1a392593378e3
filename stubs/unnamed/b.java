// Stand-in for the vserv ad SDK (no registry serves it; an ad service is not rebuilt).
// b: a full-screen ad at "showAt" start, mid or end. The stand-in shows no ad and
// hands straight back, as the SDK does once an ad is over.
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class b {
	public b(MIDlet midlet, Hashtable params) {
		Object showAt = params.get("showAt");
		if ("start".equals(showAt)) {
			((d) midlet).constructorMainApp();
			((d) midlet).startMainApp();
		} else if ("mid".equals(showAt)) {
			((d) midlet).resumeMainApp();
		} else if ("end".equals(showAt)) {
			midlet.notifyDestroyed();
		}
	}
}
