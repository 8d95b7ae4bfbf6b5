package NorleMex;

/**
 * Static lookup tables indexed by aircraft number; row i of stats and row i of names describe the
 * same model, so rows must be added or moved in both together.
 */
public class AircraftData
{

    /**
     * Columns: seats, fuel use, maintenance, range, first production year, price, retire year. The
     * getters below read these positions, e.g. getPrice reads column 5.
     */
    public static final int[][] stats =  //AircraftData(最大乘客数，油耗，维修，最大航程，投产年，价格，退役年)
    {/*空中客车*/
            {350, 46, 45,5800, 1975, 6000, 1990},//A300
            {180, 40, 36,6700, 1982, 2800, 1997},//A320
            {280, 34, 33,9600, 1985, 4750, 2000},//A310
            {370, 32, 33,8800, 1985, 6200, 2150},//A300-600
            {330, 44, 34,14200, 1993, 11000,2150},//A340
            {550, 20, 40,14200, 2000, 13000,2150},//A380

            /*波音*/
            {110, 46, 47,2400, 1968, 3025, 1983},//B737-200
            {450, 10, 33,10800,1970,11550,1985},//B747-200
            {350, 24, 33,8900, 1971, 8250, 1985},//DC10
            {150, 76, 71,5700, 1981, 3300, 1995},//MD80
            {500, 38, 41,10800,1983,13750,1995},//B747-300
            {120, 46, 45,2600, 1985, 3410, 1995},//B737-300
            {200, 30, 37,4700, 1985, 3575, 1995},//B757
            {230, 30, 35,6500, 1985, 3850, 2000},//B767
            {550, 16, 33,11500,1995, 16500,2008},//B747-400
            {360, 42, 42,12400,1991, 11200,2010},//MD11
            {400, 52, 46,12800,1995, 13200,2010},//MD12
            {360, 52, 51,8800, 1996, 6600, 2150},//B777
            {200, 82, 75,7500, 1998, 3960, 2150},//MD100
            {1500,60, 71,18100,2008, 25000,2150},//B787

            /*图波列夫*/
            {70,  36, 35,3700, 1967, 1980, 1985},//TU134
            {150, 29, 34,3900, 1972, 2160, 1991},//TU144
            {160, 11, 33,4000, 1977, 2520, 1995},//TU154B
            {210, 40, 40,4600, 1989, 2340, 2150},//TU204
            {400, 30, 30,10800,2002, 7200, 2150},//TU310

            /*伊柳辛*/
            {160, 10, 33,9000, 1970, 3200, 1985},//IL62M
            {360, 12, 33,4100, 1981, 4200, 2150},//IL86
            {300, 12, 33,11000,1988, 4500, 2150},//IL96-300
            {550, 15, 23,16800,2010, 12000,2150},//IL2010

            /*中国*/
            {110, 12, 12,1800, 1979, 1200, 2150},//YY8
            {160, 14, 19,5620, 1990, 2000, 2150},//YY10
            {300, 12, 15,11000,2000, 7000, 2150},//YY11
            {1000,20, 15,20100,2010, 15000,2150},//YY20
    };
    /**
     * 33 is the number of rows in stats and in names.
     */
    public static final int defaultSlots=33;
    
    /**
     * Each row is {manufacturer, model}, in the same order as stats.
     */
    public static final String[][] names =
    {/*空中客车*/
            {"空中客车","A300"},//A300
            {"空中客车","A320"},//A320
            {"空中客车","A310"},//A310
            {"空中客车","A300-600"},//A300-600
            {"空中客车","A340"},//A340
            {"空中客车","A380"},//A380


            /*波音*/
            {"波音","B737-200"},//B737-200
            {"波音","B747-200"},//B747-200
            {"波音","DC10"},//DC10
            {"波音","MD80"},//MD80
            {"波音","B747-300"},//B747-300
            {"波音","B737-300"},//B737-300
            {"波音","B757"},//B757
            {"波音","B767"},//B767
            {"波音","B747-400"},//B747-400
            {"波音","MD11"},//MD11
            {"波音","MD12"},//MD12
            {"波音","B777"},//B777
            {"波音","MD100"},//MD100
            {"波音","B787"},//B787

            /*图波列夫*/
            {"图波列夫","TU134"},//TU134
            {"图波列夫","TU144"},//TU144
            {"图波列夫","TU154B"},//TU154B
            {"图波列夫","TU204"},//TU204
            {"图波列夫","TU310"},//TU310

            /*伊柳辛*/
            {"伊柳辛","IL62M"},//IL62M
            {"伊柳辛","IL86"},//IL86
            {"伊柳辛","IL96-300"},//IL96-300
            {"伊柳辛","IL2010"},//IL2010


            /*中国*/
            {"中国梦幻","YY8"},//YY8
            {"中国梦幻","YY10"},//YY10
            {"中国梦幻","YY11"},//YY11
            {"中国梦幻","YY20"},//YY20
    };

    /**
     * Index must be 0..32; none of these getters check it, and an index outside that range throws
     * ArrayIndexOutOfBoundsException. For example, getYear(0) returns 1975 and getRetireYear(0)
     * returns 1990.
     */
    public static final int getYear(int index)
    {
        return stats[index][4];
    }

    public static final String getManufacturer(int index)
    {
        return names[index][0];
    }

    public static final int getRetireYear(int index)
    {
        return stats[index][6];
    }

    public static final int getSeats(int index)
    {
        return stats[index][0];
    }

    public static final String getModel(int index)
    {
        return names[index][1];
    }

    public static final int getFuelUse(int index)
    {
        return stats[index][1];
    }

    public static final int getMaintenance(int index)
    {
        return stats[index][2];
    }

    public static final int getPrice(int index)
    {
        return stats[index][5];
    }

    public static final int getRange(int index)
    {
        return stats[index][3];
    }
}
