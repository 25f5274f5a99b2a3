package com.cydanix.watch.data.model.user;

/**
 * The shop certificate of the user and the number of shops it covers.
 */
public class ShopCertification {
    private String certificate;
    private String total;

    public String getCertificate() {
        return certificate;
    }

    public String getTotal() {
        return total;
    }
}
