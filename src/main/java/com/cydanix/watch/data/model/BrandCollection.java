/*
 * Groups brands by leading letter into twenty-six per-letter lists plus a one-entry unlimited
 * list. From those lists it builds a flat list and a list of BrandTeam groups. Callers fill the
 * letter lists through the setters, then call initTotalBrand, then getBrandTeams. Each of those
 * two methods builds its result once and caches it, so later setter calls do not change it. The
 * flat list and the groups share one order, unlimited first then A to Z. Each group records where
 * it starts in the flat list, and the position lookups use this to turn a group and child position
 * into a flat index.
 */
package com.cydanix.watch.data.model;

import android.content.Context;
import android.content.res.Resources;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BrandCollection {
    private static final String TAG = BrandCollection.class.getSimpleName();

    //按照首字母分类
    private List<Brand> brandsA = Collections.emptyList();
    /**
     * Each letter list starts as the shared immutable Collections.emptyList(). Until a setter
     * replaces it, adding to the list returned by its getter throws UnsupportedOperationException.
     * An empty list adds no group, no letter and no flat-list entries.
     */
    private List<Brand> brandsB = Collections.emptyList();
    private List<Brand> brandsC = Collections.emptyList();
    private List<Brand> brandsD = Collections.emptyList();
    private List<Brand> brandsE = Collections.emptyList();
    private List<Brand> brandsF = Collections.emptyList();
    private List<Brand> brandsG = Collections.emptyList();
    private List<Brand> brandsH = Collections.emptyList();
    private List<Brand> brandsI = Collections.emptyList();
    private List<Brand> brandsJ = Collections.emptyList();
    private List<Brand> brandsK = Collections.emptyList();
    private List<Brand> brandsL = Collections.emptyList();
    private List<Brand> brandsM = Collections.emptyList();
    private List<Brand> brandsN = Collections.emptyList();
    private List<Brand> brandsO = Collections.emptyList();
    private List<Brand> brandsP = Collections.emptyList();
    private List<Brand> brandsQ = Collections.emptyList();
    private List<Brand> brandsR = Collections.emptyList();
    private List<Brand> brandsS = Collections.emptyList();
    private List<Brand> brandsT = Collections.emptyList();
    private List<Brand> brandsU = Collections.emptyList();
    private List<Brand> brandsV = Collections.emptyList();
    private List<Brand> brandsW = Collections.emptyList();
    private List<Brand> brandsX = Collections.emptyList();
    private List<Brand> brandsY = Collections.emptyList();
    private List<Brand> brandsZ = Collections.emptyList();

    //不限包含的列表
    private List<Brand> unlimited = new ArrayList<>();

    //初始化不限
    private void initUnlimited() {
        // Called only from initTotalBrand. It clears the list first so that it holds exactly one
        // entry: a Brand with id "unlimited" whose name and native name are both the localized
        // tag_unlimited string.
        ZiApp app = ZiApp.getInstance();
        Resources resources = app.getResources();
        String unlimitedStr = resources.getString(R.string.tag_unlimited);
        unlimited.clear();
        Brand brand = new Brand();
        brand.setBrandLogo("");
        brand.setId("unlimited");
        brand.setBrandName(unlimitedStr);
        brand.setBrandNameNative(unlimitedStr);
        brand.setMadeIn("");
        unlimited.add(brand);
    }

    //所有品牌列表
    private List<Brand> brandList;

    //品牌分组列表
    private List<BrandTeam> brandTeamList;

    /**
     * Empties the cached flat and grouped lists in place but keeps both references non-null. Later
     * initTotalBrand and getBrandTeams calls therefore return those same, now empty, lists instead
     * of rebuilding them. The letter lists are left as they are.
     */
    public void clear(){
        if(brandList != null){
            brandList.clear();
        }
        if(brandTeamList != null){
            brandTeamList.clear();
        }
    }
    public List<Brand> getA() {
        return brandsA;
    }

    public List<Brand> getB() {
        return brandsB;
    }

    public Brand getBrand(int groupPosition,int position){
        String keyword;
        // groupPosition indexes the cached groups, so getBrandTeams must have run first. position
        // is then taken within that one group, and the pair is logged with the group keyword and
        // the native name.
        BrandTeam brandTeam = brandTeamList.get(groupPosition);
        Brand brand = brandTeam.get(position);

        keyword = brandTeam.getKeyWord();

        String str = groupPosition + " , "+ position +"  team:"+ keyword +"  " + brand.getBrandNameNative();
        XLog.infoTagged("getBrand",str);
        return brand;
    }

    /**
     * 按照索引值，从全部品牌列表中获取品牌Bean，索引越界时取首个或末个
     */
    public Brand getBrandInTotalList(int index){
        // Requires initTotalBrand to have run, since getTotalBrand returns null before that.
        // Out-of-range indexes are clamped: with 10 brands, -3 becomes 0 and 12 becomes 9, giving
        // the first or last brand.
        List<Brand> brandList = getTotalBrand();
        if(index < 0){
            index = 0;
        }else if (index >= brandList.size()) {
            index = brandList.size() -1;
        }
        return brandList.get(index);
    }

    public List<BrandTeam> getBrandTeams(Context context) {

        // Built once and cached: a second call returns the same list even if letter lists were
        // replaced since. The context is only used on the first call.
        if (brandTeamList != null) {
            return brandTeamList;
        }

        brandTeamList = new ArrayList<>();

        //品牌分组
        String prefix = context.getResources().getString(R.string.brand_group_prefix);

        // Parallel to the brands array below: entry i is the group keyword for list i, with a
        // single space labelling the unlimited list.
        String[] brandsClassify = new String[]{
                " ",
                "A",
                "B",
                "C",
                "D",
                "E",
                "F",
                "G",
                "H",
                "I",
                "J",
                "K",
                "L",
                "M",
                "N",
                "O",
                "P",
                "Q",
                "R",
                "S",
                "T",
                "U",
                "V",
                "W",
                "X",
                "Y",
                "Z"
        };

        // The unlimited list stays empty until initTotalBrand has called initUnlimited. If this
        // method runs first, the space-labelled group is left out and every stored offset is one
        // lower than the brand's index in the flat list.
        List<Brand>[] brands = new List[]{
                unlimited,
                brandsA,
                brandsB,
                brandsC,
                brandsD,
                brandsE,
                brandsF,
                brandsG,
                brandsH,
                brandsI,
                brandsJ,
                brandsK,
                brandsL,
                brandsM,
                brandsN,
                brandsO,
                brandsP,
                brandsQ,
                brandsR,
                brandsS,
                brandsT,
                brandsU,
                brandsV,
                brandsW,
                brandsX,
                brandsY,
                brandsZ
        };

        // Running offset of each group in the flat list; it matches because initTotalBrand appends
        // the same lists in the same order. Example: unlimited has 1 brand, A has 3, B is empty
        // and C has 2. The groups are then " " at 0, A at 1 and C at 4, and B is skipped.
        int FirstIndex = 0;
        for (int i = 0; i < brands.length; i++) {
            if (!brands[i].isEmpty()) {
                BrandTeam team = new BrandTeam(brandsClassify[i], "" + brandsClassify[i], brands[i]);
                team.setFirstIndexInTotal(FirstIndex);
                brandTeamList.add(team);
                // Stamps the group's letter, a space for the unlimited group, onto every brand in
                // the group.
                for (Brand brand:team.getBrandList()){
                    brand.setLetter(brandsClassify[i]);
                }
                FirstIndex = FirstIndex + team.getBrandList().size();
            }
        }
        return brandTeamList;
    }

    public List<Brand> getC() {
        return brandsC;
    }

    public List<Brand> getD() {
        return brandsD;
    }

    public List<Brand> getE() {
        return brandsE;
    }

    public List<Brand> getF() {
        return brandsF;
    }

    public List<Brand> getG() {
        return brandsG;
    }

    public List<Brand> getH() {
        return brandsH;
    }

    public List<Brand> getI() {
        return brandsI;
    }

    public List<Brand> getJ() {
        return brandsJ;
    }

    public List<Brand> getK() {
        return brandsK;
    }

    public List<Brand> getL() {
        return brandsL;
    }

    public List<String> getLetterNoEmptyList(){

        // Unlike getBrandTeams, the first label is the word unlimited rather than a space.
        // Otherwise letters come out in the same order and for the same non-empty lists as the
        // groups.
        String[] brandsClassify = new String[]{
                "unlimited",
                "A",
                "B",
                "C",
                "D",
                "E",
                "F",
                "G",
                "H",
                "I",
                "J",
                "K",
                "L",
                "M",
                "N",
                "O",
                "P",
                "Q",
                "R",
                "S",
                "T",
                "U",
                "V",
                "W",
                "X",
                "Y",
                "Z"
        };

        List<Brand>[] brands = new List[]{
                unlimited,
                brandsA,
                brandsB,
                brandsC,
                brandsD,
                brandsE,
                brandsF,
                brandsG,
                brandsH,
                brandsI,
                brandsJ,
                brandsK,
                brandsL,
                brandsM,
                brandsN,
                brandsO,
                brandsP,
                brandsQ,
                brandsR,
                brandsS,
                brandsT,
                brandsU,
                brandsV,
                brandsW,
                brandsX,
                brandsY,
                brandsZ
        };

        // Rebuilt on every call from the current fields rather than cached. After a setter it can
        // therefore list letters that the cached groups lack, or miss ones they have.
        List<String> letterList = new LinkedList<>();
        for(int i=0;i<brands.length;i++){
            if(!brands[i].isEmpty()){
                letterList.add(brandsClassify[i]);
            }
        }
        return letterList;
    }

    public List<Brand> getM() {
        return brandsM;
    }

    public List<Brand> getN() {
        return brandsN;
    }

    public List<Brand> getO() {
        return brandsO;
    }

    public List<Brand> getP() {
        return brandsP;
    }

    public int getPositionInTotalBrandList(int groupPosition,int childPosition){
        // Finds the brand in the flat list by name, not by adding the group offset to the child
        // position, so the first brand with an equal name wins. Needs getBrandTeams to have run
        // for getBrand, and returns -1 if initTotalBrand has not run.
        return getPositionInTotalBrandList(getBrand(groupPosition,childPosition));
    }

    public List<Brand> getQ() {
        return brandsQ;
    }

    public List<Brand> getR() {
        return brandsR;
    }

    public List<Brand> getS() {
        return brandsS;
    }

    public List<Brand> getT() {
        return brandsT;
    }

    /**
     * Null until initTotalBrand has built the list.
     */
    public List<Brand> getTotalBrand() {
        return brandList;
    }

    public List<Brand> getU() {
        return brandsU;
    }

    public List<Brand> getV() {
        return brandsV;
    }

    public List<Brand> getW() {
        return brandsW;
    }

    public List<Brand> getX() {
        return brandsX;
    }

    public List<Brand> getY() {
        return brandsY;
    }

    public List<Brand> getZ() {
        return brandsZ;
    }

    public List<Brand> initTotalBrand() {
        // Built once and cached, so letter lists set afterwards are not reflected. The order,
        // unlimited then A to Z, is what getBrandTeams assumes for its offsets.
        if (brandList != null) {
            return brandList;
        }

        brandList = new ArrayList<>();

        // Runs before the copying so the single unlimited entry lands at index 0.
        initUnlimited();

        brandList.addAll(unlimited);
        brandList.addAll(brandsA);
        brandList.addAll(brandsB);
        brandList.addAll(brandsC);
        brandList.addAll(brandsD);

        brandList.addAll(brandsE);
        brandList.addAll(brandsF);
        brandList.addAll(brandsG);
        brandList.addAll(brandsH);
        brandList.addAll(brandsI);

        brandList.addAll(brandsJ);
        brandList.addAll(brandsK);
        brandList.addAll(brandsL);
        brandList.addAll(brandsM);
        brandList.addAll(brandsN);

        brandList.addAll(brandsO);
        brandList.addAll(brandsP);
        brandList.addAll(brandsQ);
        brandList.addAll(brandsR);
        brandList.addAll(brandsS);

        brandList.addAll(brandsT);
        brandList.addAll(brandsU);
        brandList.addAll(brandsV);
        brandList.addAll(brandsW);
        brandList.addAll(brandsX);

        brandList.addAll(brandsY);
        brandList.addAll(brandsZ);

        return brandList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here. Like
     * every letter setter, it only affects the cached results if called before initTotalBrand and
     * getBrandTeams. The list must not be null, since those methods and getLetterNoEmptyList call
     * isEmpty or addAll on it.
     */
    public void setA(List<Brand> brandsA) {
        this.brandsA = brandsA;
    }

    public void setB(List<Brand> brandsB) {
        this.brandsB = brandsB;
    }

    public void setC(List<Brand> brandsC) {
        this.brandsC = brandsC;
    }

    public void setD(List<Brand> brandsD) {
        this.brandsD = brandsD;
    }

    public void setE(List<Brand> brandsE) {
        this.brandsE = brandsE;
    }

    public void setF(List<Brand> brandsF) {
        this.brandsF = brandsF;
    }

    public void setG(List<Brand> brandsG) {
        this.brandsG = brandsG;
    }

    public void setH(List<Brand> brandsH) {
        this.brandsH = brandsH;
    }

    public void setI(List<Brand> brandsI) {
        this.brandsI = brandsI;
    }

    public void setJ(List<Brand> brandsJ) {
        this.brandsJ = brandsJ;
    }

    public void setK(List<Brand> brandsK) {
        this.brandsK = brandsK;
    }

    public void setL(List<Brand> brandsL) {
        this.brandsL = brandsL;
    }

    public void setM(List<Brand> brandsM) {
        this.brandsM = brandsM;
    }

    public void setN(List<Brand> brandsN) {
        this.brandsN = brandsN;
    }

    public void setO(List<Brand> brandsO) {
        this.brandsO = brandsO;
    }

    public void setP(List<Brand> brandsP) {
        this.brandsP = brandsP;
    }

    public void setQ(List<Brand> brandsQ) {
        this.brandsQ = brandsQ;
    }

    public void setR(List<Brand> brandsR) {
        this.brandsR = brandsR;
    }

    public void setS(List<Brand> brandsS) {
        this.brandsS = brandsS;
    }

    public void setT(List<Brand> brandsT) {
        this.brandsT = brandsT;
    }

    public void setU(List<Brand> brandsU) {
        this.brandsU = brandsU;
    }

    public void setV(List<Brand> brandsV) {
        this.brandsV = brandsV;
    }

    public void setW(List<Brand> brandsW) {
        this.brandsW = brandsW;
    }

    public void setX(List<Brand> brandsX) {
        this.brandsX = brandsX;
    }

    public void setY(List<Brand> brandsY) {
        this.brandsY = brandsY;
    }

    public void setZ(List<Brand> brandsZ) {
        this.brandsZ = brandsZ;
    }

    /**
     * Linear search comparing brand names with equals and logging each pair; with duplicate names,
     * the earliest index wins. Any exception, such as from a null flat list or a null name, is
     * caught and printed, and then -1 is returned, as it is when no name matches.
     */
    private int getPositionInTotalBrandList(Brand brand){
        List<Brand> list = getTotalBrand();
        try {
            for (int i = 0; i < list.size(); i++) {
                XLog.debugTagged("findBrand",list.get(i).getBrandName() + " : "+brand.getBrandName());
                if (list.get(i).getBrandName().equals(brand.getBrandName())) {
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

}
