// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// The billing flow's parameters.
package c.a.a.a;

import com.android.billingclient.api.ProductDetails;

import c.d.b.b.h.g.s;

import java.util.ArrayList;

public class f {
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public s<a_2> e;
    public ArrayList<n> f;
    public boolean g;

    /** One product to buy and the offer token chosen for it. */
    public static class a_2 {
        public final ProductDetails a;
        public final String b;

        public a_2(a_3 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class a_3 {
            public ProductDetails a;
            public String b;
        }
    }

    /** Settings for replacing an older purchase. */
    public static class b_2 {
        public String a;
        public int b;
    }
}
