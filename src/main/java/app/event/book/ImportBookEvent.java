package app.event.book;

/**
 * A local book file to import onto the shelf.
 */
public class ImportBookEvent {
    private final String path;

    public ImportBookEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
