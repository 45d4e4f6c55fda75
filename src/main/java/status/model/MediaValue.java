package status.model;

public class MediaValue {
    public String value;

    /**
     * position is accepted but not stored. Only fileName is kept.
     */
    public MediaValue(String fileName, int position) {
        this.value = fileName;
    }
}
