package unnamed;

/**
 * Runs a single tick of the owning loop on its own thread and then ends.
 */
final class UpdateThread extends Thread {
	private final GameLoop owner;
	
	UpdateThread(GameLoop gameLoop) {
		owner = gameLoop;
	}
	
	public final void run() {
		owner.tick();
	}
}
