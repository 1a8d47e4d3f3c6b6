package unnamed;

public final class EventIds
{
    /**
     * These are distinct Integer instances used as cache keys. EventHub compares 502 by reference,
     * so these exact objects must be passed.
     */
    public static final Integer eventId502;
    public static final Integer eventId503;
    public static final Integer eventId504;
    public static final Integer eventId505;
    public static final Integer eventId506;
    public static final Integer eventId507;
    public static final Integer eventId509;
    public static final Integer eventId510;

    static
    {
        eventId502 = new Integer(502);
        eventId503 = new Integer(503);
        eventId504 = new Integer(504);
        eventId505 = new Integer(505);
        eventId506 = new Integer(506);
        eventId507 = new Integer(507);
        eventId509 = new Integer(509);

        new Integer(509);
        eventId510 = new Integer(510);
    }

    public static final Integer gameplayMusic = eventId502;
    public static final Integer jumpSound = eventId503;
    public static final Integer speedUpSound = eventId504;
    public static final Integer swordSound = eventId505;
    public static final Integer spawnSound = eventId507;
    public static final Integer enemyDeathSound = eventId509;
}
