package share;

/** Told which share option the user picked: 1 Facebook, 2 Twitter, 3 mail, 4 message. */
public interface ShareListener {

    /**
     * position is 1-based, as listed above.
     */
    void onShareOptionSelected(int position);
}
