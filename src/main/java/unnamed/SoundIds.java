package unnamed;

public final class SoundIds
{
    /**
     * These are distinct Integer instances used as cache keys. SoundCache compares gameplayMusic by
     * reference, so these exact objects must be passed.
     */
    public static final Integer gameplayMusic;
    public static final Integer jumpSound;
    public static final Integer speedUpSound;
    public static final Integer swordSound;
    public static final Integer extraSound;
    public static final Integer spawnSound;
    public static final Integer enemyDeathSound;
    public static final Integer playerDeathSound;

    static
    {
        // new Integer always makes a distinct object, even for values Integer.valueOf would share,
        // and the reference comparison relies on that.
        gameplayMusic = new Integer(502);
        jumpSound = new Integer(503);
        speedUpSound = new Integer(504);
        swordSound = new Integer(505);
        extraSound = new Integer(506);
        spawnSound = new Integer(507);
        enemyDeathSound = new Integer(509);

        new Integer(509);
        playerDeathSound = new Integer(510);
    }
}
