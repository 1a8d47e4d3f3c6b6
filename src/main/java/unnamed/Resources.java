package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.SpriteFrame;

/**
 * Image and frame sets shared across the game as static fields.
 */
public final class Resources {

		static GameImage logo;
		static SpriteFrame[] fonts;
	
		static GameImage imageB;
		static GameImage imageC;
		static GameImage imageD;
		static GameImage imageE;
		static GameImage imageF;
		static GameImage imageG;
		static GameImage imageH;
		static GameImage imageI;
		static GameImage imageJ;
		static GameImage imageK;
		static GameImage imageL;
		static GameImage imageM;
	
		static GameImage[] sheetA;
		static GameImage[] sheetB;
		static GameImage[] sheetC;
		static GameImage[] sheetD;
		static SpriteFrame[] frameSetB;
		static SpriteFrame[] frameSetC;
		static SpriteFrame[] frameSetD;
		static SpriteFrame[] frameSetE;
		static SpriteFrame[] frameSetF;

		static GameImage[] sheetE;
		static GameImage[] sheetF;
		static GameImage[] tileSheet;
		static GameImage[] decorationSheet;
		
		static void load() 
		{	
				tileSheet = null;
				
				// Tile sheet split into 36 frames in a single row.
				tileSheet = GameImage.splitSheet( new GameImage( "/images/gameworld/tiles/tiles.png" ), 0, 0, 36, 1 );
		
				// Decoration sheet split into 7 frames in a single row.
				decorationSheet = GameImage.splitSheet( new GameImage( "/images/gameworld/tiles/decoration.png" ), 0, 0, 7, 1 );

		}
}
