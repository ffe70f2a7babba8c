/*
 * Holds one string key per plant part and a static map from each key to a model name, filled once
 * when the class loads, so callers can turn a chosen part into the model to use.
 */
package ciat.cgiar.org.tumaini.util;

import java.util.HashMap;
import java.util.Map;

public class PartOfThePlantsConstants {

    public static final String BUNCH = "bunch";
    public static final String CORM = "corm";
    public static final String CUT_FRUIT = "cut_fruit";
    public static final String ENTIRE_PLANT = "entire_plant";
    public static final String LEAVES = "leaves";
    public static final String PSEUDOSTEM = "pseudostem";
    public static final String RACHIS = "rachis";

    /**
     * Look up with the part keys above; get returns null for any key not put in the static block.
     */
    public static final Map<String,String> MODELS_MAP = new HashMap<>();

    static {
        // Maps each part of the plant to the name of its classification model
        MODELS_MAP.put(BUNCH,"mobilenet-bunch");
        MODELS_MAP.put(CORM,"mobilenet-corm");
        MODELS_MAP.put(CUT_FRUIT,"mobilenet-cut");
        MODELS_MAP.put(ENTIRE_PLANT,"mobilenet-entire");
        MODELS_MAP.put(LEAVES,"mobilenet-leaves");
        MODELS_MAP.put(PSEUDOSTEM,"mobilenet-pseudostem");
        MODELS_MAP.put(RACHIS,"mobilenet-rachis");
    }

}
