/*
 * Runs a vertically scrolling shop list of seven item tiles and a fixed back button. Keys move
 * AppState.selectorState through codes 16 to 22 and buy the selected item. Pointer input buys on a
 * tap, scrolls on a drag and flings on a swipe. Tile positions are computed once, and scrollOffset
 * is added to them both when drawing and when hit-testing. Each buy method only sets
 * purchaseStatus, and the caller then shows a message for it. onPositiveSelection sets game flags
 * and stores purchase flags in RecordSettings.
 */
package unnamed;

import com.taltavik.game.GameMIDlet;

import javax.microedition.lcdui.Graphics;

import com.taltavik.game.GameImage;
import com.taltavik.game.RecordSettings;

// Selector states: 16 slow motion, 17 respawn, 18 shield power, 19 eagle power,
// 20 attack range, 21 skip mission, 22 double coins, 11 back to the main menu.
public final class ShopScreen extends BaseView {
	

	/**
	 * Used to switch views and to stop or play the menu music.
	 */
	private AppState manager;

	private GameImage doubleCoinsImage, eaglePowerImage, shieldPowerImage, skipMissionImage, respawnImage, slowMotionImage, attackRangeImage,blockImage,shopBackgroundImage;
	private GameImage backImage;
	/**
	 * These y values are unscrolled, so every use adds scrollOffset. backPos is the one exception,
	 * because the back button never scrolls.
	 */
	private Point doubleCoinsPos, eaglePowerPos, shieldPowerPos, backgroundPos, respawnPos,slowMotionPos,attackRangePos,skipMissionPos ,backPos;
	// purchaseStatus: 5555 = not enough coins, 9999 = already purchased
	private int columnX, rowCount, selectedItem, purchaseStatus;

	/**
	 * dragSpeed is the largest pointer step since the anchor last moved. scrollVelocity is the
	 * fling speed, which decays by 1 per tick call.
	 */
	private int dragSpeed = 0, scrollVelocity = 0;
	/**
	 * This field is static, so the drag anchor is shared by every ShopScreen instance.
	 */
	private static int lastPointerY = 0;
	/**
	 * True while a fling is running. tick decays the fling and clears this flag once the velocity
	 * reaches zero.
	 */
	private boolean scrolling;
	/**
	 * The vertical shift added to every tile's y. It starts at half the slow-motion image height,
	 * and tick clamps it.
	 */
	private int scrollOffset;
	/**
	 * The press point. pointerReleased treats a release at exactly this point as a tap.
	 */
	private int touchX, touchY;

	public ShopScreen(AppState gm) {
		manager = gm;

		backImage = new GameImage("/images/gui/back.png");

		skipMissionImage =new GameImage("/images/gui/menu/shop/skipmission.png");
		doubleCoinsImage = new GameImage("/images/gui/menu/shop/doublecoins.png");
		shieldPowerImage =new GameImage("/images/gui/menu/shop/shieldpower.png");
		eaglePowerImage =new GameImage("/images/gui/menu/shop/eaglepower.png");
		attackRangeImage =new GameImage("/images/gui/menu/shop/attackrange.png");
		respawnImage = new GameImage("/images/gui/menu/shop/respawn.png");
		slowMotionImage =new GameImage("/images/gui/menu/shop/slowmotion.png");
		blockImage=new GameImage("/images/gui/block.png");
		shopBackgroundImage =new GameImage("/images/gui/menu/shop/shop_background.png");


		// Every tile and every tap test uses this x, so the tiles are centred by the double-coins
		// image width alone.
		columnX = AppState.screenWidth / 2 - doubleCoinsImage.getWidth() / 2;

		scrollOffset = slowMotionImage.getHeight()/ 2;

		// Limits how far up the list can scroll in tick.
		rowCount = 6;

		backgroundPos = new Point(
				AppState.screenWidth / 2-  shopBackgroundImage.getWidth() / 2,
				AppState.screenHeight / 2 - shopBackgroundImage.getHeight() / 2);

		slowMotionPos = new Point(columnX, AppState.screenHeight/ 10);
		// Each tile after slow motion is placed from the starting scrollOffset rather than from
		// slowMotionPos.y. Example: screenHeight 320 with 40-pixel images and scrollOffset 20 puts
		// respawn at 20+40+26=86. Each later tile adds 66, giving 152, 218, 284, 350 and 416.
		respawnPos = new Point(
				columnX,
				scrollOffset + slowMotionImage.getHeight() + AppState.screenHeight / 12);
		shieldPowerPos = new Point(
				columnX,
				scrollOffset + slowMotionImage.getHeight() + AppState.screenHeight / 12
						+ respawnImage.getHeight() + AppState.screenHeight
						/ 12);

		eaglePowerPos = new Point(
				columnX,
				scrollOffset + slowMotionImage.getHeight() + AppState.screenHeight / 12
						+ respawnImage.getHeight() + AppState.screenHeight
						/ 12 + shieldPowerImage.getHeight()
						+ AppState.screenHeight / 12);

		attackRangePos = new Point(
				columnX,
				scrollOffset + slowMotionImage.getHeight() + AppState.screenHeight / 12
						+ respawnImage.getHeight() + AppState.screenHeight
						/ 12 + shieldPowerImage.getHeight()
						+ AppState.screenHeight / 12
						+ eaglePowerImage.getHeight()
						+ AppState.screenHeight / 12);
		skipMissionPos = new Point(
				columnX,
				scrollOffset + slowMotionImage.getHeight() + AppState.screenHeight / 12
						+ respawnImage.getHeight() + AppState.screenHeight
						/ 12 + shieldPowerImage.getHeight()
						+ AppState.screenHeight / 12
						+ eaglePowerImage.getHeight()
						+ AppState.screenHeight / 12
						+ attackRangeImage.getHeight()
						+ AppState.screenHeight / 12);
		doubleCoinsPos = new Point(
				columnX,
				scrollOffset + slowMotionImage.getHeight() + AppState.screenHeight / 12
						+ respawnImage.getHeight() + AppState.screenHeight
						/ 12 + shieldPowerImage.getHeight()
						+ AppState.screenHeight / 12
						+ eaglePowerImage.getHeight()
						+ AppState.screenHeight / 12
						+ attackRangeImage.getHeight() + AppState.screenHeight / 12 +skipMissionImage.getHeight()+ AppState.screenHeight / 12);

		// The back button sits in the bottom-left corner, and pointerPressed tests the same area.
		backPos = new Point(0, AppState.screenHeight - backImage.getHeight());

		// Without touch input, the selector is shown so that the keys can drive it.
		if (!GameMIDlet.instance.isTouchSupported())
			AppState.selectorVisible = true;

		AppState.selectorState = 16;

		
		// The selector starts on slow motion at its drawn y, which includes the current
		// scrollOffset.
		AppState.selectorPosition =new Point(slowMotionPos.x, slowMotionPos.y+scrollOffset)  ;   
		System.out.println("slowmotionPoint : "+ slowMotionPos.y);
		System.out.println("selectorPoint   : "+ AppState.selectorPosition.y);

	}

	/**
	 * Clamps scrollOffset between screenHeight/7 and minus one row step times (rowCount-1).
	 * Example: screenHeight 320 with 40-pixel images gives a range from -330 to 45. The clamp runs
	 * before the velocity is added, so an offset pushed past a limit here, or by a key or a drag,
	 * is pulled back on the next call.
	 */
	public final void tick(float delta) {

		if (scrollOffset >= AppState.screenHeight / 7)
			scrollOffset = AppState.screenHeight / 7;
		else if (scrollOffset <= -(doubleCoinsImage.getHeight() + AppState.screenHeight / 12) * (rowCount - 1))
			scrollOffset = -(doubleCoinsImage.getHeight() + AppState.screenHeight / 12) * (rowCount - 1);

		// The velocity moves one step toward zero and is then added. Example: a velocity of 3 adds
		// 2, then 1, then 0, and the fourth call clears scrolling.
		if (scrolling) {
			if (scrollVelocity == 0)
				scrolling = false;
			else if (scrollVelocity > 0)
				scrollVelocity--;
			else
				scrollVelocity++;

			scrollOffset += scrollVelocity;
		}

	}

	/**
	 * Draws the tiles at their scrolled y and the back button last. The block image is centred
	 * over a tile whose purchase flag is set, which happens only for double coins, skip mission
	 * and attack range.
	 */
	public final void render(Graphics g) {
		GameImage.draw(g, shopBackgroundImage,backgroundPos.x, backgroundPos.y);
		GameImage.draw(g, slowMotionImage,slowMotionPos.x, slowMotionPos.y + scrollOffset);
		GameImage.draw(g, eaglePowerImage,eaglePowerPos.x, eaglePowerPos.y + scrollOffset);
		GameImage.draw(g, shieldPowerImage,shieldPowerPos.x, shieldPowerPos.y + scrollOffset);
		GameImage.draw(g, respawnImage, respawnPos.x, respawnPos.y + scrollOffset);
		GameImage.draw(g, doubleCoinsImage, doubleCoinsPos.x,doubleCoinsPos.y + scrollOffset);
		if(AppState.doubleCoinsPurchased){
			GameImage.draw(g, blockImage, doubleCoinsPos.x+(doubleCoinsImage.getWidth()/2)-(blockImage.getWidth()/2),doubleCoinsPos.y + scrollOffset+(doubleCoinsImage.getHeight()/2)-(blockImage.getHeight()/2));
		}
		GameImage.draw(g, skipMissionImage, skipMissionPos.x,skipMissionPos.y + scrollOffset);
		// The skip-mission tile reads magnetDurationPurchased. buySkipMission and case 406 of
		// onPositiveSelection use the same flag.
		if(AppState.magnetDurationPurchased){
			GameImage.draw(g, blockImage, skipMissionPos.x+(skipMissionImage.getWidth()/2)-(blockImage.getWidth()/2),skipMissionPos.y + scrollOffset+(skipMissionImage.getHeight()/2)-(blockImage.getHeight()/2));
		}
		GameImage.draw(g, attackRangeImage, attackRangePos.x,attackRangePos.y + scrollOffset);
		if(AppState.attackRangePurchased){
			GameImage.draw(g, blockImage, attackRangePos.x+(attackRangeImage.getWidth()/2)-(blockImage.getWidth()/2),attackRangePos.y + scrollOffset+(attackRangeImage.getHeight()/2)-(blockImage.getHeight()/2));
		}
		GameImage.draw(g, backImage, backPos.x, backPos.y);

	}

	/**
	 * Codes: 115 is down, 114 is up, 103 is fire and 116 is back.
	 */
	public final void keyPressed(int controlKeys) {
		// Only the first step moves selectorPosition. Later steps move the list instead, up by one
		// row step of the double-coins height plus screenHeight/12.
		if (controlKeys == 115) { // down
			switch (AppState.selectorState) {
			case 16:
				AppState.selectorState = 17;
				AppState.selectorPosition = new Point(respawnPos.x,respawnPos.y + scrollOffset);
				break;
			case 17:
				AppState.selectorState = 18;
				// Shifting the list brings the next tile to the selector's y when all images share
				// a height. Example: respawn is drawn at 86+20=106, and after scrollOffset drops
				// to -46, shield is drawn at 152-46=106.
				scrollOffset -= (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 18:
				AppState.selectorState = 19;
				scrollOffset -= (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 19:
				AppState.selectorState = 20;
				scrollOffset -= (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 20:
				AppState.selectorState = 21;
				scrollOffset -= (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 21:
				AppState.selectorState = 22;
				scrollOffset -= (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;

			default:
				break;
			}
			// Debug output only.
			System.out.println("AppState.selectorPoint.y "+ AppState.selectorPosition.y);
			System.out.println("(AppState.screenHeight*3)/4 "+( (AppState.screenHeight*3)/4));
			
			if (AppState.selectorPosition.y > (AppState.screenHeight/2))
				return;
		} else if (controlKeys == 114) { // up
			// Mirrors the down branch. Moving from 17 to 16 resets selectorPosition, and each
			// other step shifts the list back down one row.
			switch (AppState.selectorState) {
			case 17:
				AppState.selectorState = 16;
				AppState.selectorPosition = new Point(slowMotionPos.x, slowMotionPos.y + scrollOffset);
				break;
			case 18:
				AppState.selectorState = 17;
				scrollOffset += (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 19:
				AppState.selectorState = 18;
				scrollOffset += (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 20:
				AppState.selectorState = 19;
				scrollOffset += (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 21:
				AppState.selectorState = 20;
				scrollOffset += (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;
			case 22:
				AppState.selectorState = 21;
				scrollOffset += (doubleCoinsImage.getHeight() + AppState.screenHeight / 12);

				break;

			default:
				break;
			}

			if (AppState.selectorPosition.y < (AppState.screenHeight/2))
				return;
		} else if (controlKeys == 103) { // fire
			// Cleared first so that an earlier result is not shown again when the selected state
			// buys nothing, such as state 11.
			purchaseStatus = 0;
			switch (AppState.selectorState) {
			case 16:
				buySlowMotion();
				break;
			case 17:
				buyRespawn();
				break;
			// The cases follow the state numbering in the class comment. Their order here does not
			// matter.
			case 19:
				buyEaglePower();
				break;
			case 18:
				buyShieldPower();
				break;
			case 20:
				buyAttackRange();
				break;
			case 21:
				buySkipMission();
				break;
			case 22:
				buyDoubleCoins();
				break;
			case 11:
				openMainMenu();
				break;

			default:
				break;
			}
			// Only two codes produce a message. Zero, which is what opening the menu leaves, shows
			// nothing.
			if (purchaseStatus == 5555) {
				PlatformHelper.showMessage("No Sufficient Coins",
						"Collect More Coins . and Come Back Later.");
				return;
			} else if (purchaseStatus == 9999) {
				PlatformHelper.showMessage("Already Purchased Iteam",
						"You have Already Purchased This Iteam.");
				return;
			}
		} else if (controlKeys == 116) { // back
			// After this, a fire press in state 11 opens the main menu.
			AppState.selectorPosition = backPos;
			AppState.selectorState = 11;
		}

	}

	/**
	 * The press point is kept for the tap test in pointerReleased. A press on the bottom-left back button
	 * opens the menu at once, and any press stops a fling.
	 */
	public final void pointerPressed(int x, int y) {
		touchX = x;
		touchY = y;
		if (touchX > 0 && touchX < backImage.getWidth()
				&& touchY > AppState.screenHeight - backImage.getHeight()
				&& touchY < AppState.screenHeight) {
			openMainMenu();
		}
		// Resets the drag anchor and stops any running fling, so a press always halts scrolling.
		lastPointerY = y;
		dragSpeed = 0;
		scrolling = false;
		scrollVelocity = 0;

	}

	public final void pointerDragged(int x, int y) {

		// Moves the list by one twentieth of the distance from the anchor, not from the last
		// event. The anchor only moves once that distance stops growing. Example: anchor 100 with
		// drags at 110, 130 and 125 adds 0, then 1, then 1, and the last drag moves the anchor to
		// 125.
		scrollOffset += (y - lastPointerY) / 20;
		if (Math.abs(y - lastPointerY) > dragSpeed)
			dragSpeed = Math.abs(y - lastPointerY);
		else {
			lastPointerY = y;
			dragSpeed = 0;
		}
	}

	public final void pointerReleased(int x, int y) {
		// A tap needs the release to land exactly on the press point, so any drag cancels the buy.
		// The tiles are tested in this order and the first hit wins. The bounds are strict, so
		// tile edges miss.
		if (x == touchX && y == touchY) {
			purchaseStatus = 0;
			if (x > columnX && x < columnX + doubleCoinsImage.getWidth()
					&& y > doubleCoinsPos.y + scrollOffset
					&& y < doubleCoinsPos.y + scrollOffset
							+ doubleCoinsImage.getHeight()) {
				buyDoubleCoins();
			} else if (x > columnX && x < columnX + eaglePowerImage.getWidth()
					&& y > eaglePowerPos.y + scrollOffset
					&& y < eaglePowerPos.y + scrollOffset
					+ eaglePowerImage.getHeight()) {
				buyEaglePower();
			} else if (x > columnX && x < columnX + shieldPowerImage.getWidth()
					&& y > shieldPowerPos.y + scrollOffset
					&& y < shieldPowerPos.y + scrollOffset
					+ shieldPowerImage.getHeight()) {
				buyShieldPower();
			} 
			else if (x > columnX && x < columnX + skipMissionImage.getWidth()
					&& y > skipMissionPos.y + scrollOffset
					&& y < skipMissionPos.y + scrollOffset
					+ skipMissionImage.getHeight()) {
				buySkipMission();
			}else if (x > columnX && x < columnX + respawnImage.getWidth()
					&& y > respawnPos.y + scrollOffset
					&& y < respawnPos.y + scrollOffset
							+ respawnImage.getHeight()) {
				buyRespawn();
			} 
			else if (x > columnX && x < columnX + slowMotionImage.getWidth()
					&& y > slowMotionPos.y + scrollOffset
					&& y < slowMotionPos.y + scrollOffset
							+ slowMotionImage.getHeight()) {
				buySlowMotion();
			}
			else if (x > columnX && x < columnX + attackRangeImage.getWidth()
					&& y > attackRangePos.y + scrollOffset
					&& y < attackRangePos.y + scrollOffset
							+ attackRangeImage.getHeight()) {
				buyAttackRange();
			}
			if (purchaseStatus == 5555) {
				PlatformHelper.showMessage("No Sufficient Coins",
						"Collect More Coins . and Come Back Later.");
			} else if (purchaseStatus == 9999) {
				PlatformHelper.showMessage("Already Purchased Iteam",
						"You have Already Purchased This Iteam.");
			}
		}

	}

	public final void swipe(int direction) {
		// 121 sets a positive fling and 120 a negative one, each a sixth of dragSpeed. Example: 60
		// gives 10, which decays to 0 over 10 tick calls.
		if (direction == 121) {
			scrollVelocity = dragSpeed / 6;
		} else if (direction == 120) {
			scrollVelocity = -dragSpeed / 6;
		}
		// Set for any key. With zero velocity, tick clears it on the next call.
		scrolling = true;
	}

	/**
	 * Codes 401 to 404 set game-flow flags. Codes 405 to 407 set a purchase flag and store "true"
	 * under its RecordSettings key, and render then shows the block overlay on that tile.
	 */
	public final void onPositiveSelection() {
		System.out
				.println("On Positive User Selection ... Proceed.......... "
						+ selectedItem);
		switch (selectedItem) {
		case 401:
			AppState.levelComplete=true;
			break;
		case 402:
			AppState.loadingLevel = true;
			break;
		case 403:
			AppState.paused = true;
			break;
		case 404:
			AppState.gameOver = true;
			break;
		case 405:
			AppState.attackRangePurchased=true;
			RecordSettings.put("isAttackRangePurchased", "true");
			break;
		case 406:
			AppState.magnetDurationPurchased=true;
			RecordSettings.put("isMagnetDurationPurchased", "true");
			break;
		case 407:
			AppState.doubleCoinsPurchased=true;
			RecordSettings.put("isDoubleCoinsPurchased", "true");
			break;
		}

	}

	

	/**
	 * Pausing stops the menu music, and resuming plays it again.
	 */
	public final void pause() {
		// A missing manager or music is skipped, so pausing never fails here.
		if (manager != null && manager.menuMusic != null){
			manager.menuMusic.stop();
		}

	}

	public final void resume() {
		if (manager != null && manager.menuMusic != null)
			manager.menuMusic.play();
	}

	public final void dispose() {

	}

	/** Nothing here caches a purchase flag: render reads them each frame. */
	public final void refresh() {
	}
	/**
	 * Eagle power, slow motion, shield power and respawn always report 5555, which shows the
	 * not-enough-coins message.
	 */
	private void buyEaglePower() {
		purchaseStatus = 5555;
	}

	private void buySlowMotion() {
		purchaseStatus = 5555;
	}

	/**
	 * The flag-backed items report 9999 when their flag is already set and 5555 otherwise.
	 */
	private void buyDoubleCoins() {
		if(AppState.doubleCoinsPurchased){
			purchaseStatus=9999;
		}
		else{
			purchaseStatus=5555;
		}

	}
	private void buySkipMission() {
		if(AppState.magnetDurationPurchased){
		purchaseStatus=9999;
		}
		else{
			purchaseStatus=5555;
		}

	}

	
	private void buyAttackRange() {
		if(AppState.attackRangePurchased){
			purchaseStatus=9999;
			}
			else{
				purchaseStatus=5555;
			}
	}

	private void buyShieldPower() {
		purchaseStatus = 5555;
	}

	private void buyRespawn() {
		purchaseStatus = 5555;
	}

	/**
	 * Switches the manager to the view registered as "menuView".
	 */
	private void openMainMenu() {
		manager.setView("menuView");
	}

}
