package title;

/** A screen that names itself in the host's title bar. */
public interface TitleProvider {

    /**
     * The text the host shows for this screen; the host decides when to ask.
     */
    String getTitle();
}
