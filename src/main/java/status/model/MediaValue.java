package status.model;

public class MediaValue {
    public String value;

    /**
     * iconId is accepted but not stored. Only value is kept.
     */
    public MediaValue(String value, int iconId) {
        this.value = value;
    }
}
