package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the billing library's QueryProductDetailsParams: the products to ask about. */
public final class QueryProductDetailsParams {
    public final List<Product> productList;

    public QueryProductDetailsParams(Builder builder) {
        productList = new ArrayList<>(builder.productList);
    }

    public static final class Builder {
        public List<Product> productList;

        public void setProductList(List<Product> productList) {
            this.productList = productList;
        }
    }

    /** A product to query: its id and type ("inapp" or "subs"). */
    public static final class Product {
        public final String productId;
        public final String productType;

        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static final class Builder {
            public String productId;
            public String productType;

            public Product build() {
                if (productId == null || productType == null) {
                    throw new IllegalArgumentException("Product id and type must be provided.");
                }
                return new Product(productId, productType);
            }
        }
    }
}
