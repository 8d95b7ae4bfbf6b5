package NorleMex;

/**
 * Represents an airport/city in the game.
 * Tracks population, commerce, tourism, per-airline income and costs,
 * and airport construction.
 */
public class AirportBase {

    public int[] slots = new int[4];      // Route slots per airline
    public int cityIndex;               // City index in map
    public int population;
    public int commerce;
    public String cityName;
    public long[] income = new long[4];
    public long[] costs = new long[4];
    public TycoonGame owner;
    public int tourism;
    public boolean built = false;
    public int parkingSlots;
    public int stage = 0;            // Set to 4 when construction completes
    public int mapX;
    public int mapY;
    public int region;

    public AirportBase(int cityIndex, TycoonGame owner) {
        this.owner = owner;
        this.cityIndex = cityIndex;
        this.cityName = AirportData.cityNames[cityIndex];
        // Table population is stored ×10000, e.g. Shanghai 1480 becomes 14,800,000.
        this.population = AirportData.getPopulation(cityIndex) * 10000;
        this.commerce = AirportData.getCommerce(cityIndex);
        this.tourism = AirportData.getTourism(cityIndex);
        this.parkingSlots = AirportData.getParkingSlots(cityIndex);
        this.mapX = AirportData.getMapX(cityIndex);
        this.mapY = AirportData.getMapY(cityIndex);
        this.region = AirportData.getRegion(cityIndex);
    }

    public int slotsFor(Airline airline) {
        return slots[airline.index];
    }

    /**
     * Integer division runs left to right, so the rounding depends on this order. Worked example,
     * Shanghai with Beijing at base stats: 14800*80/100 + 14000*70/100 + 14800*60/100 +
     * 14000*68/100 = 11840 + 9800 + 8880 + 9520 = 40040.
     */
    public int combinedScore(AirportBase other) {
        int score = 0;
        return (population / 1000 * commerce / 100 + other.population / 1000 * other.commerce / 100)
             + (population / 1000 * tourism / 100 + other.population / 1000 * other.tourism / 100);
    }

    public void addParkingSlots() {
        parkingSlots += AirportData.getParkingSlots(cityIndex);
    }

    public void growPopulation() {
        // Grows population by 1%, truncated: 14,800,000 becomes 14,948,000, and a value under 100
        // never grows.
        population += population / 100;
    }

    /**
     * Commerce rises by 1 for each whole 10,000,000 crossed in this airline's total income. For
     * example, 9,500,000 plus 1,000,000 crosses one boundary, so commerce goes up by 1.
     */
    public void addIncome(long amount, Airline airline) {
        long intIncome = income[airline.index] / 10000000L;
        income[airline.index] += amount;
        long intIncomeNew = income[airline.index] / 10000000L;
        if (intIncomeNew > intIncome) {
            commerce = (int) (commerce + (intIncomeNew - intIncome));
        }
    }

    /**
     * Tourism rises by 1 for each whole 15,000,000 crossed in this airline's cumulative costs.
     */
    public void addCost(long amount, Airline airline) {
        long intCosts = costs[airline.index] / 15000000L;
        costs[airline.index] += amount;
        long intCostsNew = costs[airline.index] / 15000000L;
        if (intCostsNew > intCosts) {
            tourism = (int) (tourism + (intCostsNew - intCosts));
        }
    }

    public long shareIncome(Airline airline) {
        // This is 6% of income plus 5% of costs: income 10,000,000 and costs 20,000,000 give
        // 600,000 + 1,000,000 = 1,600,000.
        return income[airline.index] * 6L / 100L + costs[airline.index] / 20L;
    }

    /**
     * Caps the spend at what would lift commerce to 100, given the partial step already made.
     * With commerce 80 and remainder 3,000,000, the cap is 200,000,000 − 3,000,000 = 197,000,000.
     */
    public long clampedIncome(Airline airline) {
        long clamped = airline.cash;
        long partialIncome = income[airline.index] % 10000000L;
        int maxIncome = (100 - commerce) * 10000000;
        if (clamped > maxIncome - partialIncome) {
            clamped = maxIncome - partialIncome;
        }
        return clamped;
    }

    /**
     * This is the same cap for tourism, with 15,000,000 per step.
     */
    public long clampedCost(Airline airline) {
        long clamped = airline.cash;
        long partialCost = costs[airline.index] % 15000000L;
        int maxCost = (100 - tourism) * 15000000;
        if (clamped > maxCost - partialCost) {
            clamped = maxCost - partialCost;
        }
        return clamped;
    }

    /**
     * Region rules come first and apply at most once. The ×0.8 and ×0.7 divide before multiplying,
     * so any remainder under 10 is dropped.
     */
    public int competitionScore(AirportBase other) {
        int score = 0;
        int combined = combinedScore(other);
        if (region == other.region) {
            combined /= 2;
        } else if (region == 3) {
            combined = combined / 10 * 8;
        } else if (region == 1 && other.region == 2) {
            combined = combined / 10 * 7;
        }

        // Every nonzero policy applies in index order, and each step truncates, so the order
        // changes the result. A zero entry means off, so policy 0 can never match cityIndex 0.
        for (int policyIdx = 0; policyIdx < 7; policyIdx++) {
            if (owner.achievements[policyIdx] == 0) continue;

            switch (policyIdx) {
                case 0:
                    if (other.cityIndex == owner.achievements[policyIdx]) {
                        combined *= 2;
                    }
                    break;
                case 1:
                    if (other.cityIndex >= 21 && other.cityIndex <= 26) {
                        combined = combined * 8 / 10;
                    }
                    break;
                case 2:
                    if (other.cityIndex == 19) {
                        combined *= 2;
                    }
                    break;
                case 3:
                    if (other.cityIndex == 1) {
                        combined = combined * 5 / 10;
                    }
                    break;
                case 4:
                    if (other.cityIndex == 1) {
                        combined = combined * 12 / 10;
                    }
                    break;
                case 5:
                    if (other.cityIndex == 2) {
                        combined = combined * 12 / 10;
                    }
                    break;
                case 6:
                    if (other.cityIndex >= 6 && other.cityIndex <= 8) {
                        combined /= 10;
                    }
                    break;
            }
        }
        return combined;
    }

    public void leaseSlots(Airline airline, int count) {
        // Free slots can go below zero. Every call made while they are at or below zero sets built
        // again and shows the message again.
        parkingSlots -= count;
        if (parkingSlots <= 0) {
            built = true;
            stage = 4;
            owner.messageBox.enqueue(new StringBuffer()
                    .append(cityName).append("开始了机场扩建工程").toString());
        }
    }
}
