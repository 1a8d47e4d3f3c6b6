package unnamed;

/**
 * A line of text shown for a while and moving by velocity each frame. Positions are kept in
 * thousandths of a pixel.
 */
final class Popup {
    String text;
    Point position;
    Point velocity;
    long timeLeft;
    long lastTime;

    Popup(String text, int seconds, Point pixels, Point velocity) {
        this.text = text;
        this.position = new Point(pixels.x * 1000, pixels.y * 1000);
        this.velocity = velocity;
        // The long literal makes the product long, so large second counts do not overflow int.
        this.timeLeft = seconds * 1000L;
        this.lastTime = System.currentTimeMillis();
    }
}
