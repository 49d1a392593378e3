// Stand-in for the vserv ad SDK (no registry serves it; an ad service is not rebuilt).
// f: a banner ad. A request is answered at once with a blank image banner.
package unnamed;

import javax.microedition.lcdui.Image;

public class f {
	public boolean loaded;
	private e listener;
	private Image image;

	public f(e listener) {
		this.listener = listener;
	}

	/** requests a banner */
	public void a_2() {
		image = Image.createImage(240, 50);
		loaded = true;
		listener.vservAdReceived(this);
	}

	/** the ad's type */
	public String a() {
		return "image";
	}

	/** the ad's content */
	public Object a_4() {
		return image;
	}

	/** opens the ad */
	public void show() {
		System.out.println("vserv stand-in: banner ad opened");
	}
}
