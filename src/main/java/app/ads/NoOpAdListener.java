/*
 * Shared stateless listener passed to SDK initialization; it ignores the status it receives.
 */
package app.ads;

public final class NoOpAdListener implements c.d.b.b.a.x.c_2 {
    public static final NoOpAdListener INSTANCE = new NoOpAdListener();

    private NoOpAdListener() {}

    @Override
    public final void a(c.d.b.b.a.x.b_2 status) {
    }
}
