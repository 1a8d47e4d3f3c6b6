package com.taltavik.game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.AppState;

/**
 * Class definition for SoundPlayer
 * This class deals with the management of all the sound play through out the game
 *
 */

public class SoundPlayer{
	
	/**
	 * Player object
	 */
	Player player;
	
	/**
	 * Volume of the sound
	 */
	int volume = 50; //out of 100
	
	/**
	 * Sound File Name without Extension
	 */
	String soundName;
	
	/**
	 * Sound Loops
	 */
	int loopCount;
	
	/**
	 *Tracks if sound is loaded already or not 
	 */
	boolean loaded;
	
	/**
	 * Counts the number of player of this type possible
	 * @param _resName Audio file 
	 * @return number of players that could be created
	 */
	public static int countAvailablePlayers(String _resName) 
	{
		// Probes up to 20 simultaneous players of the same clip; the count stops early once the
		// platform reports a "maximum" error, while other failures just skip that slot.
		int count = 0;
		Player[] players = new Player[20];
		for (int i = 0; i < players.length; i++) 
		{
			try 
			{
				players[i] = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(_resName), "audio/x-wav");
				players[i].realize();
				players[i].prefetch();
				count++;
			} 
			catch (Exception ex) 
			{
				if (ex.toString().toLowerCase().indexOf("maximum") != -1)
					break;
			}
		}
		// Every slot that holds a player is released, a failed one among them.
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] == null)
				continue;
			players[i].deallocate();
			players[i].close();
			players[i] = null;
		}
		
		return count;
	}
	
	/**
	 * Constructor of SoundPlayer
	 * @param _soundName Sound Name
	 * @param _loopCount Number of Loops
	 */
	public SoundPlayer(String _soundName, int _loopCount) {
		soundName = _soundName;
		loopCount = _loopCount;
		loaded = false;
		loadSound(volume, soundName, loopCount);
	}
	
	/**
	 * Perorms Loading of Sounds
	 * @param _volume Volume
	 * @param _path Path
	 * @param _noOfLoops Number of Loops
	 * @return true if the sound was loaded
	 */
	public final boolean loadSound(int _volume, String _path, int _noOfLoops) {
		try {
			//extension
			String extension;
			String mime;
			// A path ending in "wav" is used as given; any other name gets an extension from the
			// first supported compressed type, tried in this order.
			if (_path.endsWith("wav")) {
				extension = "";
				mime = "audio/x-wav";
			} else if (isContentTypeSupported("audio/x-ms-wma")) {
				extension = ".wma";
				mime = "audio/x-ms-wma";
			} else if(isContentTypeSupported("audio/m4a")){
				extension = ".aac";
				mime = "audio/m4a";
			} else if(isContentTypeSupported("audio/aac")){
				extension = ".aac";
				mime = "audio/aac";
			}
			else
				return false;
			
			player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(_path + extension), mime);
			// The slot is counted once the player exists, so unloadSound returns it even when a
			// later step throws.
			AppState.freeSoundSlots--;
			// Loop count must be set before realize; MMAPI rejects setLoopCount on a started
			// player.
			player.setLoopCount(_noOfLoops);
			
			player.realize();
			// Volume control is only available once realized, and some devices return none, so the
			// level is skipped then.
			VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");			
			if (vc != null) vc.setLevel(_volume);
			
			player.prefetch();
	  
	        return true;
		} catch (Exception ex) {
			System.out.println("errorSoundLoad->Sound:" + ex);
			return false;
		}
	}
	
	/**
	 * Performs Unloading of Sourds
	 * @return true if unloading succeeded
	 */
	public final boolean unloadSound() {
		try {
			if (player != null) {				
				// A started player is stopped before deallocate so resources are released from a
				// known state.
				if (player.getState() == Player.STARTED) {					
					player.stop();
				}
				
				player.deallocate();
				player.close();
				player = null;
				
				System.gc();
				
				// Returns the slot taken in loadSound; reached only when a player existed, so
				// repeated unloads do not over-count.
				AppState.freeSoundSlots++;
			}
			return true;
		} catch (Exception ex) {
			System.out.println("errorSoundUnload->Sound:" + ex);
			return false;
		}
	}		
	
	/**
	 * Starts Playing thread
	 * @return the started thread, or null when sound is disabled
	 */
	public final Thread play() {
		if (AppState.soundEnabled) {
			SoundPlayTask task = new SoundPlayTask(this);
			Thread thd = new Thread(task);
			thd.start();
			
			return thd;
		}
		return null;
	}
	
	/**
	 * Starts up Stopping thread.
	 */
	public final void stop() {
		SoundStopTask task = new SoundStopTask(this); 
		Thread thd = new Thread(task);
		thd.start();
	}
	
	/**
	 * Checks for content type
	 * @param aContentType content type to look for
	 * @return true if the content type is supported
	 */
	private static boolean isContentTypeSupported(String aContentType) {
		// Passing null asks for every content type across all protocols.
		String[] supportedContentTypes = Manager.getSupportedContentTypes(null);

		for (int i = 0; i < supportedContentTypes.length; i++) {
			if (aContentType.trim().equalsIgnoreCase(supportedContentTypes[i].trim()))
				return true;
		}

		return false;
	}
}
