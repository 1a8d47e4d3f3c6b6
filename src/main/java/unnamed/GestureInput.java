/*
 * Turns drag gestures on the game canvas into swipe codes passed to handleSwipe. The constructor
 * registers a drag zone on the canvas and makes this object its listener. release removes every
 * zone on that canvas, after which no more gestureAction calls arrive from it.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;
import com.taltavik.game.GameMIDlet;

class GestureInput
  extends GestureSupport
  implements GestureListener
{
  GestureInput ()
  {
    // Register the canvas for gesture events.
    GestureInteractiveZone zone = new GestureInteractiveZone( GestureInteractiveZone.GESTURE_DRAG );
    
    GestureRegistrationManager.register( GameMIDlet.instance.gameCanvas, zone );
            
    GestureRegistrationManager.setListener( 
        GameMIDlet.instance.gameCanvas, this );
  }
    
    public final void release() { 
        
        GestureRegistrationManager.unregisterAll(
                GameMIDlet.instance.gameCanvas);
        
    }
  
  // Drags longer than 10 pixels are turned into key codes along their main axis.
  public void gestureAction( Object container, 
          GestureInteractiveZone gestureInteractiveZone, 
          GestureEvent gestureEvent )
  {
      
    // The axis with the larger magnitude wins, and a tie goes to the Y branch. A drag of (15, -4)
    // sends 119. A drag of (8, 3) sends nothing, because 8 is not over 10. A drag of (0, -12)
    // sends 120.
    if (Math.abs(gestureEvent.getDragDistanceX()) >
        Math.abs(gestureEvent.getDragDistanceY())){
      if (Math.abs(gestureEvent.getDragDistanceX())>10){
          if(gestureEvent.getDragDistanceX()>0){
              GameMIDlet.instance.gameCanvas.handleSwipe(119);
          }else{
              GameMIDlet.instance.gameCanvas.handleSwipe(118);
          }
      }else{
      // ignore
      } 
    }else{

         if (Math.abs(gestureEvent.getDragDistanceY())>10){
            if(gestureEvent.getDragDistanceY()>0){
                GameMIDlet.instance.gameCanvas.handleSwipe(121);

            }else{
                GameMIDlet.instance.gameCanvas.handleSwipe(120);

            }
        }else{
            // ignore         
        }
    }
  }
}
