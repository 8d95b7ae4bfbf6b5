/*
 * Static lookup tables for the fixed airport cities, indexed by the same city index that
 * AirportBase takes in its constructor. Each AirportBase reads its name from cityNames and its
 * starting statistics through the getters, which pick one column from the matching airportStats
 * row. The region value in that row is 0 to 3 and is also the index that getImagePath uses for the
 * per-region images.
 */
package NorleMex;

/**
 * Static data for airports: city names, region images, map positions and base statistics.
 */
public class AirportData {

    /**
     * Holds four x,y pairs, as many as there are region values (0 to 3) in airportStats and
     * entries in imagePaths.
     */
    public static final int[][] hubPositions = {
        { 201, 90},
        {  34, 39},
        { 420, 66},
        { 237, 195},
    };

    /**
     * Ordered by region value, so getImagePath(0) gives the image for the cities whose row ends in
     * 0.
     */
    public static final String[] imagePaths = {
        "/as.png", "/eu.png", "/na.png", "/au.png"
    };

    /**
     * Position here must match the row position in airportStats, because AirportBase reads both
     * with one cityIndex; both arrays hold 37 entries, so valid indices are 0 to 36.
     */
    public static final String[] cityNames = {
        "上海", "北京", "香港", "新加坡", "曼谷",
        "台北", "东京", "福冈", "札幌", "汉城",
        "宿雾", "伦敦", "巴黎", "柏林", "莫斯科",
        "斯德哥尔摩", "奥斯陆", "阿姆斯特丹", "巴塞罗纳", "雅典",
        "罗马", "纽约", "华盛顿", "芝加哥", "夏威夷",
        "洛杉矶", "三番市", "多伦多", "渥太华", "悉尼",
        "柏斯", "堪培拉", "布里斯班", "墨尔本", "阿德来德",
        "奥克兰", "惠灵顿"
    };

    // [population, commerce, tourism, parkingSlots, mapX, mapY, region]
    public static final int[][] airportStats = {
        {1480, 80, 60, 30, 63, 39, 0},  // Shanghai
        {1400, 70, 68, 30, 47, 20, 0},  // Beijing
        { 700, 80, 60, 30, 50, 54, 0},  // Hong Kong
        { 400, 84, 40, 20, 35, 93, 0},  // Singapore
        { 790, 65, 80, 20, 31, 76, 0},  // Bangkok
        { 310, 65, 38, 20, 62, 52, 0},  // Taipei
        {1700, 76, 50, 30, 91, 24, 0},  // Tokyo
        { 560, 68, 44, 20, 81, 28, 0},  // Fukuoka
        { 650, 74, 64, 20, 92, 12, 0},  // Sapporo
        {1280, 82, 44, 30, 67, 22, 0},  // Seoul
        {  90, 40, 80, 10, 67, 78, 0},  // Cebu
        { 720, 70, 57, 30, 13, 42, 1},  // London
        { 330, 68, 70, 30, 29, 52, 1},  // Paris
        { 420, 80, 45, 30, 46, 48, 1},  // Berlin
        { 960, 60, 38, 30,117, 22, 1},  // Moscow
        {  70, 58, 33, 10, 45, 28, 1},  // Stockholm
        {  50, 48, 60, 10, 34, 27, 1},  // Oslo
        { 200, 74, 50, 20, 27, 41, 1},  // Amsterdam
        { 170, 60, 44, 10, 23, 69, 1},  // Barcelona
        { 900, 67, 85, 30, 63, 68, 1},  // Athens
        { 280, 71, 77, 20, 42, 69, 1},  // Rome
        { 850, 86, 40, 30,113, 41, 2},  // New York
        { 120, 90, 48, 30,106, 43, 2},  // Washington
        { 500, 80, 42, 30, 86, 40, 2},  // Chicago
        {  30, 35, 95, 10,  8, 72, 2},  // Hawaii
        { 440, 64, 48, 20, 37, 53, 2},  // Los Angeles
        {  90, 78, 68, 10, 30, 40, 2},  // San Francisco
        {  70, 58, 52, 10,100, 35, 2},  // Toronto
        { 120, 68, 62, 20,108, 30, 2},  // Ottawa
        { 450, 82, 37, 20, 75, 57, 3},  // Sydney
        { 120, 60, 31, 10, 21, 55, 3},  // Perth
        { 200, 84, 30, 20, 72, 63, 3},  // Canberra
        { 120, 38, 45, 10, 76, 46, 3},  // Brisbane
        { 380, 42, 45, 20, 67, 68, 3},  // Melbourne
        { 130, 60, 60, 10, 58, 62, 3},  // Adelaide
        { 100, 63, 48, 10,112, 65, 3},  // Auckland
        { 120, 77, 48, 20,114, 71, 3},  // Wellington
    };

    /**
     * Every getter indexes the row first and then a fixed column, so a cityIndex outside 0 to 36
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int getPopulation(int igraph){
        return airportStats[igraph][0];
    }

    public static final int getCommerce(int igraph){
        return airportStats[igraph][1];
    }

    public static final int getTourism(int igraph){
        return airportStats[igraph][2];
    }

    /**
     * Read both when an AirportBase is built and by addParkingSlots, which adds the table value
     * again on each call, so Shanghai goes from 30 to 60.
     */
    public static final int getParkingSlots(int igraph){
        return airportStats[igraph][3];
    }

    public static final int getMapX(int igraph){
        return airportStats[igraph][4];
    }

    public static final int getMapY(int igraph){
        return airportStats[igraph][5];
    }

    public static final int getRegion(int igraph){
        return airportStats[igraph][6];
    }

    /**
     * Only region values 0 to 3 are valid here, matching the four image paths.
     */
    public static final String getImagePath(int region){
        return imagePaths[region];
    }

}
