/*
 * Builds an A-to-Z brand index from a BrandCollection. The index has three parts: a flat brand
 * list, the non-empty letter groups in alphabetical order, and a map from each letter to its
 * group's position. fillFromCollection rebuilds all three together, and it must run before the
 * getters or lookups return anything useful. The getters return the live lists and map, so callers
 * see every later rebuild. The constructor flags decide whether synthetic "Unlimited" and
 * "Unknown" brands go at the head of the flat list; these never belong to a group or get a letter
 * entry.
 */
package com.cydanix.watch.ui.ai;

import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.BrandCollection;
import com.cydanix.watch.ui.search.video.fillinfo.brand.BrandGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BrandIndex {

    /**
     * Used as both the id and the English name of the synthetic brand, so callers can recognise it
     * by either field.
     */
    public static final String UNKNOWN = "Unknown";

    public static final String UNLIMITED = "Unlimited";

    private List<Brand> brands = new ArrayList<>();

    private List<BrandGroup> groups = new ArrayList<>();

    /**
     * Both flags are fixed at construction. The no-argument constructor leaves them off, so the
     * flat list then holds only real brands.
     */
    private boolean includeUnknown = false;

    private boolean includeUnlimited = false;

    public BrandIndex() {
        includeUnknown = false;
        includeUnlimited = false;
    }

    /**
     * Returns a new Brand on every call, so callers never share an instance.
     */
    public static Brand unknownBrand() {
        Brand unknown = new Brand();
        unknown.setId(UNKNOWN);
        unknown.setBrandNameNative("未知品牌");
        unknown.setBrandName(UNKNOWN);
        return unknown;
    }

    public static Brand unlimitedBrand() {
        Brand unlimitedBrand = new Brand();
        unlimitedBrand.setId(UNLIMITED);
        unlimitedBrand.setBrandNameNative("不限");
        unlimitedBrand.setBrandName(UNLIMITED);
        return unlimitedBrand;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<BrandGroup> getGroups() {
        return groups;
    }

    public Map<String, Integer> getLetterIndex() {
        return letterIndex;
    }

    /**
     * Maps a letter to its position in groups, not in brands. The two positions differ because
     * brands also holds the synthetic entries and all brands of earlier groups.
     */
    private Map<String, Integer> letterIndex = new HashMap<>();

    public void fillFromCollection(BrandCollection collection) {
        // Groups are built in fixed A-to-Z order, empty letters included; the loop below drops the
        // empty ones.
        List<BrandGroup> combinedGroups = new LinkedList<>();
        combinedGroups.add(new BrandGroup("A", collection.getA()));
        combinedGroups.add(new BrandGroup("B", collection.getB()));
        combinedGroups.add(new BrandGroup("C", collection.getC()));
        combinedGroups.add(new BrandGroup("D", collection.getD()));
        combinedGroups.add(new BrandGroup("E", collection.getE()));
        combinedGroups.add(new BrandGroup("F", collection.getF()));
        combinedGroups.add(new BrandGroup("G", collection.getG()));
        combinedGroups.add(new BrandGroup("H", collection.getH()));
        combinedGroups.add(new BrandGroup("I", collection.getI()));
        combinedGroups.add(new BrandGroup("J", collection.getJ()));
        combinedGroups.add(new BrandGroup("K", collection.getK()));
        combinedGroups.add(new BrandGroup("L", collection.getL()));
        combinedGroups.add(new BrandGroup("M", collection.getM()));
        combinedGroups.add(new BrandGroup("N", collection.getN()));
        combinedGroups.add(new BrandGroup("O", collection.getO()));
        combinedGroups.add(new BrandGroup("P", collection.getP()));
        combinedGroups.add(new BrandGroup("Q", collection.getQ()));
        combinedGroups.add(new BrandGroup("R", collection.getR()));
        combinedGroups.add(new BrandGroup("S", collection.getS()));
        combinedGroups.add(new BrandGroup("T", collection.getT()));
        combinedGroups.add(new BrandGroup("U", collection.getU()));
        combinedGroups.add(new BrandGroup("V", collection.getV()));
        combinedGroups.add(new BrandGroup("W", collection.getW()));
        combinedGroups.add(new BrandGroup("X", collection.getX()));
        combinedGroups.add(new BrandGroup("Y", collection.getY()));
        combinedGroups.add(new BrandGroup("Z", collection.getZ()));

        // All three structures are cleared in place, so references handed out earlier now show the
        // rebuilt data.
        groups.clear();
        letterIndex.clear();

        brands.clear();
        // Unlimited is added before Unknown. With both flags on, the flat list starts Unlimited,
        // Unknown, then the brands of the first non-empty letter.
        if (includeUnlimited) {
            Brand unlimited = unlimitedBrand();
            brands.add(unlimited);
        }

        if (includeUnknown) {
            Brand unknown = unknownBrand();
            brands.add(unknown);
        }

        // Only letters that have brands are kept. For example, if only B and D have brands, groups
        // holds B at 0 and D at 1.
        for (int i=0; i<combinedGroups.size(); i++) {
            BrandGroup group = combinedGroups.get(i);
            if (!group.getBrands().isEmpty()) {
                groups.add(group);
                brands.addAll(group.getBrands());
            }
        }

        // Positions are taken after filtering, so in that example letterIndex maps B to 0 and D to
        // 1. Every kept group is non-empty, so each one gets an entry.
        for (int i=0; i<groups.size(); i++) {
            BrandGroup group = groups.get(i);
            if (!group.getBrands().isEmpty()) {
                letterIndex.put(group.getLetter(), i);
            }
        }
    }

    public BrandIndex(boolean includeUnknown, boolean includeUnlimited) {
        this.includeUnknown = includeUnknown;
        this.includeUnlimited = includeUnlimited;
    }

    /**
     * Returns the letter of the group at a position. With groups B and D, index 1 returns D, while
     * index 5 or -1 returns B.
     */
    public String getGroupTitle(int index) {
        // out-of-range indices fall back to the first group
        int trimmedIndex = 0;
        if (index >= 0 && index < groups.size()) {
            trimmedIndex = index;
        }


        BrandGroup gp = groups.get(trimmedIndex);
        return gp.getLetter();
    }

    /**
     * A null letter maps to position 0, the first group.
     */
    public int indexOfLetter(String letter) {
        if (letter == null) {
            return 0;
        }

        return letterIndex.get(letter);
    }
}
