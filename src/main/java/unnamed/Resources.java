/*
 * Static store for shared images and sprite frames. load assigns only tileSheet and
 * decorationSheet. No other field is set in this class.
 */
package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.SpriteFrame;

public final class Resources {

		static GameImage checkpointFlag;
		static SpriteFrame[] wheelSprites;
	
		static GameImage levelCompletedFlag;
		static GameImage pauseIcon;
		static GameImage resumeIcon;
		static GameImage restartIcon;
		static GameImage quitIcon;
		static GameImage nextIcon;
		static GameImage jumpTile;
		static GameImage jumpTileOpen;
		static GameImage showRankIcon;
		static GameImage postOnIcon;
		static GameImage imageL;
		static GameImage imageM;
	
		static GameImage[] brickTile;
		static GameImage[] brickRow;
		static GameImage[] speedUpBrick;
		static GameImage[] speedUpBrickFrames;
		static SpriteFrame[] enemyStandFrames;
		static SpriteFrame[] enemyAttackFrames;
		static SpriteFrame[] enemyDieFrames;
		static SpriteFrame[] jumpEffectSprites;
		static SpriteFrame[] jumpEffectFlipped;

		static GameImage[] jumpTileFrames;
		static GameImage[] jumpTileOpenFrames;
		static GameImage[] tileSheet;
		static GameImage[] decorationSheet;
		static GameImage[] extraSprites;
		static GameImage[] extraTakenFrames;
		
		static void load() 
		{	
				// Clearing the field first means the old array is no longer held here while the
				// new image is read and split.
				tileSheet = null;
				
				tileSheet = GameImage.splitSheet( new GameImage( "/images/gameworld/tiles/tiles.png" ), 0, 0, 36, 1 );
		
				decorationSheet = GameImage.splitSheet( new GameImage( "/images/gameworld/tiles/decoration.png" ), 0, 0, 7, 1 );

		}
}
