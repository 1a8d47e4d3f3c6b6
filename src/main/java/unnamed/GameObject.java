package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base for game entities. Subclasses supply per-tick update, drawing, collision response and event
 * handling.
 */
public abstract class GameObject 
{
	public GameObject() {

	}
	
	public int				x;
	public int				y;
	public int				z;
	public Animation		sprite;
	public int				state		= -1;
	Hitbox					motion;
	public int				life;
	boolean					active		= false;
	
	int						velocityX;
	int						velocityY;


	public abstract void update();

	public abstract void render(Graphics g);

	public abstract boolean collideWith(GameObject entity);
	
	public abstract void onEvent(int eventCode);

}
