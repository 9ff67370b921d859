/*
 * Holds one store item id and a web page address whose id parameter repeats that id.
 */
package com.landarix.basiclib.util;

public final class StoreUrlConstants {

    public static final String ITEM_ID_TMALL_CLEAR_HANDWRITTEN_SUPPLY_PACKAGES = "658549336677";

    public static final String URL_TMALL_CLEAR_HANDWRITTEN_SUPPLY_PACKAGES = "https://detail.tmall" +
            ".com/item.htm?spm=a212k0.12153887.0.0.7187687dpE5HVK&id=658549336677";
}
