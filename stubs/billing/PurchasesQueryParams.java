// Stand-in for the billing service: the type of the owned purchases asked for.
package billing;

public class PurchasesQueryParams {

    public String productType;

    public static PurchasesQueryParams newBuilder() {
        return new PurchasesQueryParams();
    }

    public PurchasesQueryParams setProductType(String type) {
        productType = type;
        return this;
    }

    public PurchasesQueryParams build() {
        return this;
    }
}
