package com.garlenia.jper.material.graph;

/**
 * All Graph ID
 */

public class GraphId {

    /**
     * Each family has its own range: F is 1..10, P is 101..104 and G is 201..215, then 1000, 1001
     * and 2000. The isXGraph checks and index lookups match on the raw int, so a new id must not
     * reuse a value from another family.
     */
    public static final int GRAPH_ID_F01 = 1;   //text F1
    public static final int GRAPH_ID_F02 = 2;   //text F2
    public static final int GRAPH_ID_F03 = 3;   //text F3
    public static final int GRAPH_ID_F04 = 4;   //text F4
    public static final int GRAPH_ID_F05 = 5;   //text F5
    public static final int GRAPH_ID_F06 = 6;   //text F6
    public static final int GRAPH_ID_F07 = 7;   //text F7
    public static final int GRAPH_ID_F08 = 8;   //text F8
    public static final int GRAPH_ID_F09 = 9;   //text F9
    public static final int GRAPH_ID_F10 = 10;  //text F10

    public static final int GRAPH_ID_P01 = 101;  //pattern P1
    public static final int GRAPH_ID_P02 = 102;  //pattern P2
    public static final int GRAPH_ID_P03 = 103;  //pattern P3
    public static final int GRAPH_ID_P04 = 104;  //pattern P4

    /**
     * The "-> gNN" note is the string getGGraphIndex returns. The index is the id minus 196: G01 =
     * 201 gives "05", and G14 = 214 gives "18".
     */
    public static final int GRAPH_ID_G01 = 201;  //template G1 -> g05
    public static final int GRAPH_ID_G02 = 202;  //template G2 -> g06
    public static final int GRAPH_ID_G03 = 203;  //template G3 -> g07
    public static final int GRAPH_ID_G04 = 204;  //template G4 -> g08
    public static final int GRAPH_ID_G05 = 205;  //template G5 -> g09
    public static final int GRAPH_ID_G06 = 206;  //template G6 -> g10
    public static final int GRAPH_ID_G07 = 207;  //template G7 -> g11
    public static final int GRAPH_ID_G08 = 208;  //template G8 -> g12
    public static final int GRAPH_ID_G09 = 209;  //template G9 -> g13
    public static final int GRAPH_ID_G10 = 210;  //template G10 -> g14
    public static final int GRAPH_ID_G11 = 211;  //template G11 -> g15
    public static final int GRAPH_ID_G12 = 212;  //template G12 -> g16
    public static final int GRAPH_ID_G13 = 213;  //template G13 -> g17
    public static final int GRAPH_ID_G14 = 214;  //template G14 -> g18
    public static final int GRAPH_ID_G15 = 215;  //template G15 -> g19

    /**
     * GRAPH_ID_PICTURE counts as a P graph in isPGraph and gets index "10000" from getPGraphIndex.
     * GRAPH_ID_ADD_PICTURE belongs to no family.
     */
    public static final int GRAPH_ID_ADD_PICTURE = 1000;    //add image
    public static final int GRAPH_ID_PICTURE = 1001;        //picture

    public static final int GRAPH_ID_ONLINE = 2000;         //online graph

    /**
     * Get F graph index
     *
     * @param graphId graph id
     * @return F graph index
     */
    public static String getFGraphIndex(int graphId) {
        // Returns a two-digit, zero-padded index, so F03 = 3 gives "03". Ids without a case return
        // an empty string.
        String index = "";
        switch (graphId) {
            case GRAPH_ID_F01:
                index = "01";
                break;

            case GRAPH_ID_F02:
                index = "02";
                break;

            case GRAPH_ID_F03:
                index = "03";
                break;

            case GRAPH_ID_F04:
                index = "04";
                break;

            case GRAPH_ID_F05:
                index = "05";
                break;

            case GRAPH_ID_F06:
                index = "06";
                break;

            case GRAPH_ID_F07:
                index = "07";
                break;

            case GRAPH_ID_F08:
                index = "08";
                break;

            case GRAPH_ID_F09:
                index = "09";
                break;

            case GRAPH_ID_F10:
                index = "10";
                break;
        }

        return index;
    }

    /**
     * The index is not the id's own number: it starts at "05" and runs to "19", matching the notes
     * beside GRAPH_ID_G01..G15. Ids without a case return an empty string.
     */
    public static String getGGraphIndex(int graphId) {
        String index = "";
        switch (graphId) {
            case GRAPH_ID_G01:
                index = "05";
                break;

            case GRAPH_ID_G02:
                index = "06";
                break;

            case GRAPH_ID_G03:
                index = "07";
                break;

            case GRAPH_ID_G04:
                index = "08";
                break;

            case GRAPH_ID_G05:
                index = "09";
                break;

            case GRAPH_ID_G06:
                index = "10";
                break;

            case GRAPH_ID_G07:
                index = "11";
                break;

            case GRAPH_ID_G08:
                index = "12";
                break;

            case GRAPH_ID_G09:
                index = "13";
                break;

            case GRAPH_ID_G10:
                index = "14";
                break;

            case GRAPH_ID_G11:
                index = "15";
                break;

            case GRAPH_ID_G12:
                index = "16";
                break;

            case GRAPH_ID_G13:
                index = "17";
                break;

            case GRAPH_ID_G14:
                index = "18";
                break;

            case GRAPH_ID_G15:
                index = "19";
                break;
        }

        return index;
    }

    /**
     * Get P graph index
     *
     * @param graphId graph id
     * @return P graph index
     */
    public static String getPGraphIndex(int graphId) {
        // P01..P04 give "01".."04". GRAPH_ID_PICTURE gives "10000", which does not follow the
        // two-digit pattern. Other ids return an empty string.
        String index = "";
        switch (graphId) {
            case GRAPH_ID_P01:
                index = "01";
                break;

            case GRAPH_ID_P02:
                index = "02";
                break;

            case GRAPH_ID_P03:
                index = "03";
                break;

            case GRAPH_ID_P04:
                index = "04";
                break;

            case GRAPH_ID_PICTURE:
                index = "10000";
                break;
        }

        return index;
    }

    /**
     * Check graph if has two title texts
     *
     * @param graphId graph id
     * @return true -> double text, otherwise -> only one text
     */
    public static boolean hasDoubleTitle(int graphId) {
        // Only these three F ids carry a second title. Every other id, including all P and G ids,
        // counts as single-title.
        return graphId == GRAPH_ID_F06 || graphId == GRAPH_ID_F09 || graphId == GRAPH_ID_F10;
    }

    /**
     * Check graph if is F items' graph
     *
     * @param graphId graph id
     * @return true -> is F items' graph, otherwise -> is not F items' graph
     */
    public static boolean isFGraph(int graphId) {
        boolean isF = false;
        switch (graphId) {
            case GRAPH_ID_F01:
            case GRAPH_ID_F02:
            case GRAPH_ID_F03:
            case GRAPH_ID_F04:
            case GRAPH_ID_F05:
            case GRAPH_ID_F06:
            case GRAPH_ID_F07:
            case GRAPH_ID_F08:
            case GRAPH_ID_F09:
            case GRAPH_ID_F10:
                isF = true;
                break;
        }
        return isF;
    }

    /**
     * Check graph if is P items' graph
     *
     * @param graphId graph id
     * @return true -> is P items' graph, otherwise -> is not P items' graph
     */
    public static boolean isPGraph(int graphId) {
        boolean isP = false;
        switch (graphId) {
            case GRAPH_ID_P01:
            case GRAPH_ID_P02:
            case GRAPH_ID_P03:
            case GRAPH_ID_P04:
            // A picture is grouped with the patterns, so it passes this check while isFGraph and
            // isGGraph reject it.
            case GRAPH_ID_PICTURE:
                isP = true;
                break;
        }

        return isP;
    }

    /**
     * Check graph if is G items' graph
     * @param graphId graph id
     * @return true -> is G items' graph, otherwise -> is not G items' graph
     */
    public static boolean isGGraph(int graphId) {
        boolean isG = false;
        switch (graphId) {
            case GRAPH_ID_G01:
            case GRAPH_ID_G02:
            case GRAPH_ID_G03:
            case GRAPH_ID_G04:
            case GRAPH_ID_G05:
            case GRAPH_ID_G06:
            case GRAPH_ID_G07:
            case GRAPH_ID_G08:
            case GRAPH_ID_G09:
            case GRAPH_ID_G10:
            case GRAPH_ID_G11:
            case GRAPH_ID_G12:
            case GRAPH_ID_G13:
            case GRAPH_ID_G14:
            case GRAPH_ID_G15:
                isG = true;
                break;
        }
        return isG;
    }

    /**
     * Check graph if is online items' graph
     *
     * @param graphId graph id
     * @return true -> is online items' graph, otherwise -> is not online items' graph
     */
    public static boolean isOnlineGraph(int graphId) {
        // Only the single id 2000 counts as online; no range is checked.
        return graphId == GRAPH_ID_ONLINE;
    }
}
