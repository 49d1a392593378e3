// Stand-in for the vserv ad SDK (no registry serves it; an ad service is not rebuilt).
// d: the call-backs of the full-screen ad manager, which the MIDlet implements.
package unnamed;

public interface d {
	void constructorMainApp();

	void startMainApp();

	void resumeMainApp();
}
