// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// An older kind of product entry; the app only casts to it, and none is ever made.
package c.a.a.a;

public final class n {
    private n() {
    }
}
