// Stand-in for the billing service: the purchase to acknowledge.
package billing;

public class AcknowledgeParams {

    public String purchaseToken;

    public static AcknowledgeParams newBuilder() {
        return new AcknowledgeParams();
    }

    public AcknowledgeParams setPurchaseToken(String token) {
        purchaseToken = token;
        return this;
    }

    public AcknowledgeParams build() {
        return this;
    }
}
