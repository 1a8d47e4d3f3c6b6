package unnamed;

/**
 * The player's sound ids, as the same Integer objects EventIds holds.
 */
final class SoundIds {
    static final Integer jump = EventIds.jumpSound;
    static final Integer pickup = EventIds.speedUpSound;
    static final Integer attack = EventIds.swordSound;
    static final Integer spawn = EventIds.spawnSound;
    static final Integer respawn = EventIds.spawnSound;
    static final Integer death = EventIds.playerDeathSound;
}
