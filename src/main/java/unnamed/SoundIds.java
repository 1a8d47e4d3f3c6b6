package unnamed;

/**
 * The player's sound ids, as the same Integer objects EventIds holds.
 */
final class SoundIds {
}
