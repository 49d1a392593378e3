// Replacement for MicroEmulator 2.0.4's Sprite, whose collidesWith(Sprite, true) finds a
// frame's place in the image by rows where it should by columns, and so reads past the image
// for any frame after the first of a one-row strip. It holds only the members the game calls,
// and takes effect where the project's classes stand before MicroEmulator's jars.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

	private Image image;
	private int columns;
	private int[] sequence;
	private int frame;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		int count = columns * (image.getHeight() / frameHeight);
		sequence = new int[count];
		for (int i = 0; i < count; i++) {
			sequence[i] = i;
		}
	}

	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence;
		frame = 0;
	}

	public void setFrame(int index) {
		frame = index;
	}

	public void nextFrame() {
		frame = (frame + 1) % sequence.length;
	}

	/** left and top of the current frame in the image */
	private int[] frameOrigin() {
		int raw = sequence[frame];
		return new int[] { (raw % columns) * getWidth(), (raw / columns) * getHeight() };
	}

	public final void paint(Graphics g) {
		int[] origin = frameOrigin();
		g.drawRegion(image, origin[0], origin[1], getWidth(), getHeight(), 0 /* TRANS_NONE */,
				getX(), getY(), Graphics.TOP | Graphics.LEFT);
	}

	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		// the race's timer and its paint move sprites at once: read each place once
		int x = getX(), y = getY(), otherX = other.getX(), otherY = other.getY();
		int left = Math.max(x, otherX);
		int top = Math.max(y, otherY);
		int width = Math.min(x + getWidth(), otherX + other.getWidth()) - left;
		int height = Math.min(y + getHeight(), otherY + other.getHeight()) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = pixels(left - x, top - y, width, height);
		int[] theirs = other.pixels(left - otherX, top - otherY, width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	/** the ARGB pixels of a region of the current frame */
	private int[] pixels(int x, int y, int width, int height) {
		int[] origin = frameOrigin();
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, origin[0] + x, origin[1] + y, width, height);
		return rgb;
	}
}
