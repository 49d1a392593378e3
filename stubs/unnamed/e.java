// Stand-in for the vserv ad SDK (no registry serves it; an ad service is not rebuilt).
// e: the call-backs for banner ads, which the MIDlet implements.
package unnamed;

public interface e {
	void vservAdReceived(Object ad);

	void vservAdFailed(Object ad);
}
