// Stand-in for the vserv ad SDK (no registry serves it; an ad service is not rebuilt).
// a: the analytics agent; the stand-in only takes its arguments.
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class a {
	public a(MIDlet midlet, Hashtable params) {
	}
}
