package managers;

/**
 * The smart form's manager, the type of a GarvaVioFragment field; the fragment calls none of its
 * members.
 */
public class SmartFormManager {
}
