/*
 * One Wi-Fi network entry holding its name, raw signal strength and a strength level. Equality and
 * hashing use the name alone. Two entries with the same name but different strengths are therefore
 * equal, and a HashSet keeps only one of them.
 */
package com.landarix.print.api.product.dto;

import java.util.Objects;

public class WifiInfoBean {
    public String name;
    public int signalStrength;
    public int strengthLevel;

    public WifiInfoBean(String name, int signalStrength, int strengthLevel) {
        this.name = name;
        this.signalStrength = signalStrength;
        this.strengthLevel = strengthLevel;
    }

    @Override
    public String toString() {
        return "WifiInfoBean{" +
                "name='" + name + '\'' +
                ", signalStrength=" + signalStrength +
                ", strengthLevel=" + strengthLevel +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WifiInfoBean wifiInfo = (WifiInfoBean) o;
        // Strength fields are ignored here, matching hashCode, which hashes only the name.
        return name.equals(wifiInfo.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
