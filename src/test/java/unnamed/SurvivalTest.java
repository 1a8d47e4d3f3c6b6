/*
 * Plays survival mode, selectedMode 1, on the emulated phone: the game over stores the score and
 * asks for a name, the score screen's buttons post, replay and open the ranking, the survival map
 * loops back, and the high-score screen loads names from an HTTP server. step runs frames with 30
 * ms pauses; command fires a MIDlet command on the current displayable and waits; fetch opens
 * scoreView and waits for its load.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.taltavik.game.GameMIDlet;
import com.taltavik.game.Phone;
import com.taltavik.game.RecordSettings;

/** Survival to its game over, the score screen's name entry, and the high scores from the server. */
public class SurvivalTest {
	private AppState app;

	private void step(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			Phone.frames(1);
			Thread.sleep(30);
		}
	}

	/**
	 * Reads the Command field of that name from the MIDlet and fires it against the current
	 * screen, then waits 200 ms before the display is read.
	 */
	private void command(String name) throws Exception {
		GameMIDlet midlet = GameMIDlet.instance;
		midlet.commandAction((Command) Phone.get(midlet, name), midlet.display.getCurrent());
		Thread.sleep(200);
	}

	private TextBox nameBox() throws Exception {
		Thread.sleep(200);
		return (TextBox) GameMIDlet.instance.display.getCurrent();
	}

	@Test
	public void survivalGameOverStoresTheScoreAndTheName() throws Exception {
		Phone.menu();
		app = AppState.gameController;
		AppState.playerName = "Player";
		MainMenuView.selectedMode = 1;
		app.setView("playView");
		step(3);
		app.keyPressed(103);
		step(60);
		assertTrue(GameplayScreen.score > 1);
		// Without input the run continues until sceneState 203, up to 1000 steps; sixty more steps
		// follow before the score checks.
		for (int i = 0; i < 1000 && GameplayScreen.sceneState != 203; i++) step(1);
		step(60);
		// The float score is truncated to an int, which must equal AppState.topScore and the
		// stored string.
		int score = (int) GameplayScreen.score;
		assertEquals(score, AppState.topScore);
		assertEquals(score + "", RecordSettings.get("topScore"));

		// still "Player": the name entry opens by itself; OK stores the name, a blank one is ignored
		nameBox().setString("Alice");
		command("okCommand");
		assertEquals("Alice", RecordSettings.get("userName"));
		assertSame(GameMIDlet.instance.gameCanvas, GameMIDlet.instance.display.getCurrent());
		Point change = (Point) Phone.get(Phone.view(), "nameCenter");
		// A press two line heights below nameCenter reopens the name box, holding the stored name.
		app.pointerPressed(change.x, change.y + 2 * AppState.whiteTileFont.getLineHeight());
		assertEquals("Alice", nameBox().getString());
		// A name of only spaces is not stored, and playerName keeps the earlier name.
		nameBox().setString("  ");
		command("okCommand");
		assertEquals("Alice", AppState.playerName);

		Point post = (Point) Phone.get(Phone.view(), "postButtonPos");
		app.pointerPressed(post.x + 3, post.y + 3);
		// The post button opens a URL whose value parameter is the score.
		assertTrue(Phone.opened("&value=" + score + "&user=YOUR_USER_KEY"));
		Point replay = (Point) Phone.get(Phone.view(), "replayButtonPos");
		app.pointerPressed(replay.x + 3, replay.y + 3);
		// Replay restarts at state 201 with the score back to 0; sceneState is then forced to 203
		// before the leaderboard button is pressed.
		assertEquals(201, GameplayScreen.sceneState);
		assertEquals(0f, GameplayScreen.score, 0f);
		GameplayScreen.sceneState = 203;
		Point rank = (Point) Phone.get(Phone.view(), "leaderboardButtonPos");
		app.pointerPressed(rank.x + 3, rank.y + 3);
		assertEquals("HighScoreScreen", Phone.viewName());
	}

	@Test
	public void survivalMapLoopsKeepingTheJumpEffect() throws Exception {
		Phone.menu();
		app = AppState.gameController;
		MainMenuView.selectedMode = 1;
		app.setView("playView");
		step(3);
		app.keyPressed(103);
		step(40);
		GameplayScreen game = (GameplayScreen) Phone.view();
		// The view jumps to column 1976; two steps later it is back at column 1615 or 986, and the
		// jump effect is still in the entity list.
		GameplayScreen.mapLoader.scrollX = 1976 * TileMap.tileSize;
		step(2);
		int column = GameplayScreen.mapLoader.scrollX / TileMap.tileSize;
		assertTrue(column == 1615 || column == 986);
		assertTrue(EntityManager.entities.contains(game.jumpEffect));
	}

	/**
	 * Polls the loading flag every 50 ms, at most 100 times or about 5 seconds, and returns null
	 * when the screen reports failure, else its names.
	 */
	private String[] fetch() throws Exception {
		app.setView("scoreView");
		Object screen = Phone.view();
		for (int i = 0; i < 100 && ((Boolean) Phone.get(screen, "loading")).booleanValue(); i++) Thread.sleep(50);
		return ((Boolean) Phone.get(screen, "failed")).booleanValue() ? null : (String[]) Phone.get(screen, "names");
	}

	@Test
	public void highScoresComeFromTheServerAndFailWithoutAFullReply() throws Exception {
		Phone.menu();
		app = AppState.gameController;
		// ScoreServer is loaded by name and started on port 0, so the system picks a free port,
		// which getPort reads back.
		Object server = Class.forName("ScoreServer").getMethod("start", int.class).invoke(null, 0);
		int port = ((Integer) server.getClass().getMethod("getPort").invoke(server)).intValue();
		// These proxy properties send plain HTTP requests to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port + "");
		AppState.setPlayerName("Bob");
		String[] names = fetch();
		assertEquals("Bob", names[0]);
		assertEquals("1", Phone.get(Phone.view(), "userRank"));
		server.getClass().getMethod("stop").invoke(server);

		// With the server stopped the fetch fails; key 101 then leaves for the menu.
		assertNull(fetch());
		app.keyPressed(101);
		assertEquals("MainMenuView", Phone.viewName());

		HttpServer shortReply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A reply that has only these fields also makes the fetch fail.
		shortReply.createContext("/", exchange -> {
			byte[] body = "Bob|12|rank|".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		shortReply.start();
		System.setProperty("http.proxyPort", shortReply.getAddress().getPort() + "");
		assertNull(fetch());
		shortReply.stop(0);
	}
}
