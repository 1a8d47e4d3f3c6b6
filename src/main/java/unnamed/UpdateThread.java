package unnamed;

/**
 * Runs the owner once on its own thread and then ends.
 */
final class UpdateThread extends Thread {
	private final Runnable owner;
	
	UpdateThread(Runnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.run();
	}
}
