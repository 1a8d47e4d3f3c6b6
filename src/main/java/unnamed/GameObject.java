/*
 * Abstract base for game entities, holding position, speed, animation, hitbox and type code; each
 * subclass must implement updating, rendering, collision reaction and integer event handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject 
{
	public GameObject() {

	}
	
	public int				x;
	public int				y;
	public int				speed;
	public Animation		animation;
	public int				state		= -1;
	Hitbox					hitbox;
	public int				type;
	boolean					inverted		= false;
	
	int						hitShrinkX;
	int						hitShrinkY;


	public abstract void update();

	public abstract void render(Graphics g);

	public abstract boolean onCollide(GameObject entity);
	
	public abstract void onEvent(int eventCode);

}
