/*
 * Pairs an image with an integer index.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageSlot
{
	public Image image;
	public int index;

	public ImageSlot ( Image image,int index )
	{
		this.image = image;
		this.index = index;
	}
}
